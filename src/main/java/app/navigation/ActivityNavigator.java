package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityNavigator implements Navigator
{
    private Activity activity;
    
    public ActivityNavigator(Activity activity) {
        this.activity = activity;
    }
    @Override
    public void launch(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public Context getContext() {
        return activity;
    }
}
