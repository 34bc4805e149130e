package listeners;

/** Told when the first-run intro is done. */
public interface IntroListener {
    void onIntroFinished();
}
