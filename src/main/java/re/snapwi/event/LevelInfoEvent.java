/*
 * Level info or an error; hasInfo is true only when info is present and LevelInfo itself reports
 * content, so an event built from an error always answers false.
 */
package re.snapwi.event;

import re.snapwi.io.LevelInfo;

import retrofit.RetrofitError;

public class LevelInfoEvent {

    LevelInfo info;
    RetrofitError error;

    public LevelInfoEvent(LevelInfo info) {
        this.info = info;
    }

    public LevelInfoEvent(RetrofitError error) {
        this.error = error;
    }

    public LevelInfo getInfo() {
        return info;
    }

    public boolean hasInfo() {
        return info != null && info.hasInfo();
    }
}
