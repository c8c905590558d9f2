package appdata;

import app.model.AppData;

/** The application data the survey requests carry; changed by the SDK as the user switches numbers or theme. */
public class AppDataHolder {
    private volatile AppData appData;

    public AppData getAppData() {
        return appData;
    }

    public void setAppData(AppData appData) {
        this.appData = appData;
    }
}
