package com.b.a.c;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for an unserved styled-toast library, under the name the app calls: a builder of an
 * android Toast whose text has the given colours, typeface, size and icon. The first b() builds
 * it, the second shows it.
 */
public class a {
    private final Context context;
    private String text;
    private int textColor;
    private int backgroundColor;
    private int duration;
    private Typeface typeface;
    private boolean bold;
    private int textSizeSp;
    private int icon;

    public a(Context context) {
        this.context = context;
    }

    public a a(String text) {
        this.text = text;
        return this;
    }

    public a a(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public a c(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public a b(int duration) {
        this.duration = duration;
        return this;
    }

    public a a(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    // bold text
    public a a() {
        this.bold = true;
        return this;
    }

    public a d(int textSizeSp) {
        this.textSizeSp = textSizeSp;
        return this;
    }

    public a e(int icon) {
        this.icon = icon;
        return this;
    }

    public Built b() {
        Toast toast = Toast.makeText(context, text, duration);
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(textColor);
        view.setBackgroundColor(backgroundColor);
        view.setTypeface(typeface, bold ? Typeface.BOLD : Typeface.NORMAL);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        view.setCompoundDrawablePadding(16);
        view.setPadding(24, 16, 24, 16);
        toast.setView(view);
        return new Built(toast);
    }

    public static class Built {
        private final Toast toast;

        Built(Toast toast) {
            this.toast = toast;
        }

        public void b() {
            toast.show();
        }
    }
}
