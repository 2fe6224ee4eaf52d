/*
 * Shows the application's default icon in one image view of this activity's layout, and logs any
 * setup failure instead of letting it escape.
 */
package com.taldetia.prism.test;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.taldetia.ezappframework.BaseActivity;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.EzPrismApp;
import com.taldetia.prism.app.util.PrismDebugUnit;

public class TableImageTestActivity extends BaseActivity
{
    static
    {
        PrismDebugUnit.eDebugOptionInClass  debugOption35 = PrismDebugUnit.eDebugOptionInClass.TableImageTestActivity;
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            
            // The layout must be set before the view lookup below, or that lookup finds nothing.
            setContentView(R.layout.custom_image_layout);
            
            // If the running application is not an EzPrismApp, this cast throws, and the catch
            // below leaves the image empty.
            EzPrismApp appInstance = (EzPrismApp)getApplication();
            Drawable prismIcon = appInstance.getDefaultIcon();
            
            
            ImageView imageView = (ImageView) findViewById(R.id.tableImageId);
            // The lookup returns null when the layout lacks this id, so the icon is set only if
            // the view exists.
            if(imageView!=null)
                imageView.setImageDrawable(prismIcon);
        } // try()
        catch(Exception ex)
        {
            Log.e("eTutorPrism Error", "Caught this exception " + ex + "\n");
            ex.printStackTrace();
        }
        
    } // onCreate()

    
} // class TableImageTestActivity
