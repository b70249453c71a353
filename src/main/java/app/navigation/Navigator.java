package app.navigation;

import android.content.Context;
import android.content.Intent;

public interface Navigator
{
    void launch(Intent intent);

    Context getContext();
}
