package unnamed;

/**
 * One-button notice over a result view ("no route recorded"): NoticeScreen's notice, whose close
 * returns to the screen under it, the owning result view.
 */
public final class NoRouteNotice extends NoticeScreen {

    public NoRouteNotice(ResultViewScreen owner) {
    }
}
