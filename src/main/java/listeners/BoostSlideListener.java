package listeners;

/**
 * Callbacks of BoostOfferSlideView: the slide reached the end and asks for the boost, and the
 * boosted animation has finished.
 */
public interface BoostSlideListener {

    void onBoostRequested();

    void resetBoostAnimation();
}
