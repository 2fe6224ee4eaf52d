package com.taldetia.ezappframework.customwidgets;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldetia.ezappframework.LayoutIds;
import com.taldetia.ezappframework.ViewIds;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

   // Alert class to display the popup prompt with 2 input fields
   public class TwoFieldInputPrompter extends CustomPopupWindow implements View.OnClickListener {
    // Private variables
      private boolean confirmed = false;
      private EditText firstField = null;
      private EditText secondField = null;
      private ImageButton posButton = null;
      private ImageButton negButton = null;
      private boolean passwordVisible = false;
      private String firstValue = null;
      private String secondValue = null;

    // Debug option
    private static final EzAppLibraryDebugUnit.eDebugOptionInClass sDebugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.TwoFieldInputPrompter;

    /****************************************************
     * Constructor
     * @param context - context instance
     *        width - width of the popup
     *        height - height of the popup
     *        titleResId - resource id of title string. Should be 0, if no title
     *        firstPromptResId -resource id of first prompt. Should be 0, if no prompt
     *        secondPromptResId -resource id of second prompt. Should be 0, if no prompt
     *        onDismiss - listener to be called on dismissal
     *        firstValue - first input field
     *        secondValue - second input field
     *        autoShowPwd - flag indicating if the show/hide password button should be available
     *****************************************/
    //Constructor
    public TwoFieldInputPrompter(Context context, int width, int height, int titleResId, int firstPromptResId, int secondPromptResId,
          PopupWindow.OnDismissListener onDismiss, String firstValue, String secondValue, boolean autoShowPwd) {        
        // The layout is inflated inside the super call because nothing may run before it. It is
        // read back through getContentView. Outside-touchable, so the parent constructor adds a
        // transparent background and an outside touch dismisses the prompt.
        super(context, 
              (LinearLayout) View.inflate(context,LayoutIds.two_field_input_prompt_layout, null), 
              width, height, true, true);       
        LinearLayout contentView = (LinearLayout) super.getContentView();

        // Update the title string
        if (titleResId != 0) {
           CustomTitleBar.findInView(contentView, titleResId) ;
        }

        // Update the first field details
        if (firstPromptResId != 0) {
           TextView firstLabel = (TextView) contentView.findViewById(ViewIds.firstFieldLabelId);
           firstLabel.setText(firstPromptResId);
        }
        firstField = (EditText) contentView.findViewById(ViewIds.firstFieldTextId);
        // A null or empty initial value leaves the field as inflated.
        if (firstValue != null && !firstValue.isEmpty()) {
           firstField.setText(firstValue);
        }

        // Update the second field label now
        if (secondPromptResId != 0) {
           TextView secondLabel = (TextView) contentView.findViewById(ViewIds.secondFieldLabelId);
           secondLabel.setText(secondPromptResId);
        }
        secondField = (EditText) contentView.findViewById(ViewIds.secondFieldTextId);
        if (secondValue != null && !secondValue.isEmpty()) {
           secondField.setText(secondValue);
        }
        
        // Update the buttons to receive callback on click
        posButton = (ImageButton) contentView.findViewById(ViewIds.posButton);
        // Tags 1089, 1090 and 1091 are the values onClick switches on; they must stay in step.
        posButton.setTag (1089);
        posButton.setOnClickListener(this);
        
        negButton = (ImageButton) contentView.findViewById(ViewIds.negButton);
        negButton.setTag(1090);
        negButton.setOnClickListener(this);
               
        // Handle show/hide the password field
        CustomImageButton pwdViewButton = (CustomImageButton) contentView.findViewById(ViewIds.pwdViewButton);
        if (autoShowPwd) {
           pwdViewButton.setTag(1091);
           pwdViewButton.setOnClickListener(this);            
        }
        else {
           // Without the toggle, the second field keeps the input type the layout gives it.
           pwdViewButton.setVisibility(View.GONE);
        }
   
        // Set the dismiss listener now
        super.setOnDismissListener(onDismiss);
     }
      
    ///////////////////////////////////////////////////////////
    // Getter public methods
    ///////////////////////////////////////////////////////////
      // Get the value of first field
      public String getFirstValue() {
         // Null until confirm is pressed. It stays null after cancel or an outside-touch
         // dismissal. An empty field confirms as "".
         return firstValue;
      }
      
      // Get the value of second field
      public String getSecondValue() {
         return secondValue;
      }
      
      // Return the flag indicating if it was confirmed
      public boolean isConfirmed() {
         return confirmed;
      }
    
    ///////////////////////////////////////////////
    // Handle the control click methods
    ///////////////////////////////////////////////
      /**
       * Handles the click events on the control 
       */
      public void onClick(View controlView) {
         // Every clicked view must carry an Integer tag. Tags with no case do nothing.
         int buttonPressed = (Integer) controlView.getTag();
         
         switch (buttonPressed) {
         /** Confirm button */
            case 1089: {
               // The flag and values are set before dismiss(), so the dismiss listener can read
               // them through isConfirmed and the getters. This class never clears the flag again.
               this.confirmed = true;
            
            // Get the option now
               this.firstValue = firstField.getText().toString();
               this.secondValue = secondField.getText().toString();               
            }
            
         // Falls through to dismiss the popup
         case 1090: {
        	 // Confirm falls through to here. Cancel only dismisses, leaving confirmed false and
        	 // the values unchanged.
        	 dismiss();
            break;
         }

            /** Password visibility button */
            case 1091: {
               // Toggle the flag
               this.passwordVisible = !this.passwordVisible;
               
               // Change the visibility of the password field
               if (this.passwordVisible) {
                  // passwordVisible starts false, so the first press shows the text in plain form.
                  this.secondField.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); // Show the password text
               }
               else {
                  this.secondField.setTransformationMethod(PasswordTransformationMethod.getInstance()); // Mask the password text
               }
               break;
            }
         }
      }
    };
