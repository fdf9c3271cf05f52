package re.snapwi.di.module;

import android.content.Context;

import de.greenrobot.event.EventBus;

import re.snapwi.App;
import re.snapwi.util.Bus;

public class AppModule {

    private final App app;

    public AppModule(App app) {
        this.app = app;
    }

    public Context provideContext() {
        return app;
    }

    /**
     * The injected bus is the static one, so presenters and controllers that register on the
     * injected bus receive what activities and callbacks post through Bus.
     */
    public EventBus provideGlobalBus() {
        return Bus.BUS;
    }
}
