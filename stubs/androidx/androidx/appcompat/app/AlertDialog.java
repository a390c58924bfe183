// Stands in for androidx.appcompat.app.AlertDialog, which no registry here serves.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface.OnClickListener;

/**
 * Holds the Builder, which builds platform alert dialogs.
 */
public class AlertDialog {

    /**
     * A platform dialog builder. The setters in a chain whose result is kept as a Builder return
     * this type; other chains end in the platform builder's show().
     */
    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setTitle(CharSequence title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setPositiveButton(int textId, OnClickListener listener) {
            super.setPositiveButton(textId, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(int textId, OnClickListener listener) {
            super.setNegativeButton(textId, listener);
            return this;
        }
    }
}
