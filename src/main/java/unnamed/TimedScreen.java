/*
 * Shows a view briefly, then returns to another screen. Each time the screen is shown, it
 * schedules a one-shot tick for two seconds later. The tick dismisses the view and shows
 * returnScreen only if input is enabled at that moment. Keys are swallowed and commands ignored.
 * Hiding the screen dismisses the view and removes the screen from the navigator.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Command;

public final class TimedScreen extends NavigableScreen
{
	private TrackHolder returnScreen;
	public TimedScreen(Trackable track, TrackHolder returnScreen)
	{ this.setView(track); this.returnScreen = returnScreen; this.commands[0] = Commands.CLOSE; }
	public final boolean onKeyEvent(int key)
	{ return true; }
	public final void onCommandSelected(Command command) { }
	public final void onHide()
	{ this.currentView.dismiss(); Navigator.removeScreen(this); }
	/**
	 * Leaves for returnScreen only when isInputEnabled() returns true, releasing the state first.
	 */
	public final void onTimerTick()
	{ if (NavigableScreen.isInputEnabled()) { this.currentView.dismiss(); Navigator.showScreen(returnScreen); } }
	
	public final void onShow()
	{
		// fire onTimerTick after two seconds
		final TimedScreen self = this;
		TimerTask tt = new TimerTask() { public final void run() { self.onTimerTick(); } };
		// A new Timer is created on every show, so each showing schedules its own tick.
		Timer t = new Timer();
		t.schedule(tt, 2000);
		super.onShow();
	}
	
}
