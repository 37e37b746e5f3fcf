// Stand-in for org.kymjs.kjframe.KJDB (KJFrame's SQLite ORM, not served by any registry): only the
// handle the app creates.
package org.kymjs.kjframe;

import android.content.Context;

public class KJDB {
    private final Context context;

    private KJDB(Context context) {
        this.context = context.getApplicationContext();
    }

    public static KJDB create(Context context) {
        return new KJDB(context);
    }
}
