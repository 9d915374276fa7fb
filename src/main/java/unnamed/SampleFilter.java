package unnamed;

/**
 * A filter that transforms samples and can be reset.
 */
public interface SampleFilter {
    /**
     * Returns a transformed sample; reset clears any state kept between calls.
     */
    public LocationFix apply(LocationFix data);

    public void reset();
}
