package com.vallarex.app.activity;

/**
 * Written for the missing activity.BaseAudioLeftActivity (other app version): a BaseLeftActivity
 * that reads its text aloud through helper.AudioController, which reports here.
 */
public abstract class BaseAudioLeftActivity extends BaseLeftActivity {

    /** Every text was read. */
    public abstract void onPlayComplete();

    /** Reading failed at text {@code status} (null: it cannot go on); errorCount counts the failures. */
    public abstract void onPlayError(Integer status, int errorCount);

    /** Text {@code contentStatus} (0 = the title) is being read now. */
    public abstract void onTextLoaded(Integer contentStatus, String text);

    public abstract void onPlayPaused();

    public abstract void onPlayResumed();

    public abstract void onPlayReset();
}
