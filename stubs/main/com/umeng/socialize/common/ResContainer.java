/* Stand-in for Umeng social (a share and sign-in service, not part of this project): looks a name up in the app's resources. */
package com.umeng.socialize.common;

import android.content.Context;

public class ResContainer {
    /**
     * The Umeng ResType has more kinds than DRAWABLE.
     */
    public enum ResType {
        DRAWABLE
    }

    public static int getResourceId(Context context, ResType type, String name) {
        return context.getResources().getIdentifier(name, type.name().toLowerCase(), context.getPackageName());
    }
}
