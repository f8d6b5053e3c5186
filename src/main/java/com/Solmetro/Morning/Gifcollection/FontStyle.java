/*
 * A text view that loads fonts/comic.ttf from the app assets and applies it in every constructor,
 * so the font is set whether the view is built in code or inflated from XML.
 */
package com.Solmetro.Morning.Gifcollection;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FontStyle extends AppCompatTextView
{
    public FontStyle(Context context)
    {

        super(context);

        applyFont(context);
    }

    private void applyFont(Context context) {
        // A new Typeface is loaded on each construction; createFromAsset throws if the asset is
        // missing.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),"fonts/comic.ttf");
        setTypeface(typeface);
    }

    public FontStyle(Context context, AttributeSet attrs) {

        super(context, attrs);

        applyFont(context);

    }



    public FontStyle (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

}
