/*
 * Builds one of several dialog layouts from settings gathered on a nested Builder and wires its
 * buttons back to caller-supplied DialogInterface listeners. Callers set the title, message,
 * button texts, listeners and options first, then call create(dialogType), which inflates the
 * layout for that type, fills in whatever was set and hides buttons that were not. The Builder is
 * itself the View click listener, so each button click goes through onClick, which may hide the
 * soft keyboard before calling the matching listener with the built dialog. The edit fields exist
 * only after create().
 */
package com.sylarex.newthinker.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.R;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomAlertDialog extends Dialog {

    public CustomAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomAlertDialog(Context context) {
        super(context);
    }

    /**
     * Holds every setting until create() reads them. Settings changed afterwards do not reach the
     * views, except through setEditString, setEdit1String and reSetMesg, which work on the
     * inflated layout.
     */
    public static class Builder implements android.view.View.OnClickListener {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private String centreButtonText;
        /**
         * Set by create(). It is the dialog passed to every forwarded listener.
         */
        CustomAlertDialog dialog;
        /**
         * Set only by create() for InputNumber, InputDialog and TowInputDialog; it stays null for
         * the other types.
         */
        private EditText edit;
        private EditText edit1;
        private DialogInterface.OnClickListener positiveButtonClickListener;

        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnClickListener centreButtonClickListener;
        private DialogInterface.OnClickListener closeButtonClickListener;
        private DialogType dialogType;
        /**
         * Used only by the CustomDialog type, so setCustomLayout must run before create() for that
         * type.
         */
        private int layoutId;
        View layout;
        ViewGroup.LayoutParams layoutParams;
        private DialogInterface.OnShowListener listener;
        /**
         * Defaults to false, so a non-custom dialog cannot be cancelled with back unless
         * setCancelable(true) was called.
         */
        private boolean isCancel = false;

        public Builder(Context context) {
            this.context = context;
        }

        public CustomAlertDialog create(DialogType dialogType) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog is built with a fixed numeric theme resource on each create() call,
            // replacing any earlier dialog held by this Builder.
            dialog = new CustomAlertDialog(context, 2131820544);
            this.dialogType = dialogType;
            switch (dialogType) {
                // Only restricts the keyboard to digits. This type gets no input filter, no length
                // watcher and no message text.
                case InputNumber:
                    layout = inflater.inflate(2131493171, null);
                    edit = (EditText) layout.findViewById(R.id.edit);
                    edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;

                case InputDialog:
                    layout = inflater.inflate(2131493171, null);
                    edit = (EditText) layout.findViewById(R.id.edit);
                    edit.requestFocus();
                    // Rejects an inserted chunk outright when any character in it matches the
                    // pattern, rather than stripping just the matching characters.
                    edit.setFilters(new InputFilter[]{new InputFilter() {
                        Pattern emoji = Pattern.compile(
                                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u231a-\u23f3]|[\u2600-\u27ff]|[\u25aa-\u2b1c]|([\ufe0f]+)|[\u2b50]|[\u2b55]|[\u23e9-\u23ec]",
                                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            Matcher emojiMatcher = emoji.matcher(source);
                            if (emojiMatcher.find()) {
                                ToastUtils.show(Builder.this.context, 2131756637);
                                // An empty result discards the whole chunk being typed or pasted.
                                // Returning null below keeps the source unchanged.
                                return "";
                            }
                            return null;
                        }
                    }});
                    edit.addTextChangedListener(new TextWatcher() {
                        // The limit counts UTF-8 bytes, not characters, so multi-byte characters
                        // use it up faster.
                        private int num = 32;
                        private int selectionStart;
                        private int selectionEnd;

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // For example, 11 three-byte characters give 33 bytes and number = 32
                            // - 33 = -1, which triggers the trim below, while 32 ASCII letters
                            // give exactly 0 and are kept.
                            int number = num - s.toString().getBytes(StandardCharsets.UTF_8).length;//判断剩余的字符数。
                            selectionStart = edit.getSelectionStart();//获取光标的位置
                            selectionEnd = edit.getSelectionEnd();
                            // With the cursor at position 0 there is no character before it to
                            // remove, so over-long text is left as it is.
                            if (number < 0 && selectionStart > 0) { //判断是否超出
                                ToastUtils.show(context, 2131757104);
                                // Removes the code point just before the cursor through the
                                // selection end. offsetByCodePoints keeps a surrogate pair from
                                // being split in half.
                                s.delete(Character.offsetByCodePoints(s, selectionStart, -1), selectionEnd);
                                // Editing s and calling setText both run this watcher again, so
                                // the check repeats on the shorter text until it fits or the
                                // cursor reaches 0.
                                edit.setText(s);
                                edit.setSelection(s.length());

                            }
                        }
                    });
                    // The message is read here, so setMessage must come before create(). The
                    // content container is made visible only when there is a message.
                    if (message != null) {
                        layout.findViewById(R.id.content).setVisibility(View.VISIBLE);
                        ((TextView) layout.findViewById(R.id.message)).setText(message);
                    }
                    break;

                // Two plain fields with no filter or length limit. The negative and positive
                // handlers still hide the keyboard using the first field's window token.
                case TowInputDialog:
                    layout = inflater.inflate(2131493172, null);
                    edit = (EditText) layout.findViewById(R.id.edit);
                    edit1 = (EditText) layout.findViewById(R.id.edit1);
                    if (message != null) {
                        layout.findViewById(R.id.content).setVisibility(View.VISIBLE);
                        ((TextView) layout.findViewById(R.id.message)).setText(message);
                    }
                    break;

                case WarningDialog:
                    layout = inflater.inflate(2131493169, null);
                    // Recolours the title only when a message is present, which ties the colour
                    // change to the message rather than the title.
                    if (message != null) {
                        ((TextView) layout.findViewById(R.id.title)).setTextColor(context.getResources().getColor(2131099999));
                        ((TextView) layout.findViewById(R.id.message)).setText(message);
                    }

                    break;
                case Common:
                    layout = inflater.inflate(2131493169, null);
                    if (message != null) {
                        ((TextView) layout.findViewById(R.id.message)).setText(message);
                    }
                    break;

                case CustomDialog:
                    // Inflates whatever layoutId holds. With the default 0 no layout was chosen.
                    layout = inflater.inflate(layoutId, null);
                    break;
                case SecurityAlarm:
                    layout = inflater.inflate(2131493176, null);
                    if (message != null) {
                        ((TextView) layout.findViewById(R.id.message)).setText(message);
                    }
                    // Only this type routes the cancel views to onClick, where they reach the
                    // optional close listener.
                    layout.findViewById(R.id.cancel).setOnClickListener(this);
                    layout.findViewById(R.id.canceliv).setOnClickListener(this);
                    break;
            }
            // Without setLayoutParams the layout fills the width and wraps its height.
            if (layoutParams != null) {
                dialog.addContentView(layout, layoutParams);
            } else {
                dialog.addContentView(layout, new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }

            // Custom layouts skip all title, button, content-view and show-listener handling. They
            // are never cancelable, whatever setCancelable was given.
            if (dialogType == DialogType.CustomDialog) {
                dialog.setCancelable(false);
                dialog.setContentView(layout);
                return dialog;
            }

            // Runs even when no title was set, so a null title shows empty text.
            if (layout.findViewById(R.id.title) != null) {
                ((TextView) layout.findViewById(R.id.title)).setText(title);
            }

            // Non-custom layouts are expected to contain positiveButton and negativeButton views.
            // The SecurityAlarm layout keeps its own button text.
            if (positiveButtonText != null) {
                if (dialogType != DialogType.SecurityAlarm) {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setText(positiveButtonText);
                }

                // A button given text but no listener is shown yet does nothing when clicked.
                if (positiveButtonClickListener != null) {
                    layout.findViewById(R.id.positiveButton).setOnClickListener(this);
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }

            if (negativeButtonText != null) {
                if (dialogType != DialogType.SecurityAlarm) {
                    ((Button) layout.findViewById(R.id.negativeButton))
                            .setText(negativeButtonText);
                }

                if (negativeButtonClickListener != null) {
                    layout.findViewById(R.id.negativeButton).setOnClickListener(this);
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
                // The second view, found by numeric id, is hidden together with the negative
                // button.
                layout.findViewById(2131297008).setVisibility(View.GONE);
            }

            if (centreButtonText != null) {
                ((Button) layout.findViewById(R.id.centerButton)).setText(centreButtonText);
                if (centreButtonClickListener != null) {
                    layout.findViewById(R.id.centerButton).setOnClickListener(this);
                }
            } else {
                // Not every layout has these centre views, hence the null checks. SecurityAlarm
                // keeps its centre container visible.
                if (layout.findViewById(R.id.center_bt_layout) != null && dialogType != DialogType.SecurityAlarm)
                    layout.findViewById(R.id.center_bt_layout).setVisibility(View.GONE);
                if (layout.findViewById(R.id.centerButton) != null)
                    layout.findViewById(R.id.centerButton).setVisibility(View.GONE);
            }

            // When the positive button is the only one left, its background is cleared and
            // replaced with a numeric drawable resource.
            if (centreButtonText == null && negativeButtonText == null) {
                layout.findViewById(R.id.positiveButton).setBackgroundDrawable(null);
                layout.findViewById(R.id.positiveButton).setBackgroundResource(2131230869);
            }
            // The extra view is appended to the content container under anything already there,
            // such as the message.
            if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.content))
                        .addView(contentView, new LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT));
            }

            dialog.setCancelable(isCancel);

            dialog.setContentView(layout);

            // Only the last listener given to setShowListener before create() is used.
            if (listener != null) {
                dialog.setOnShowListener(listener);
            }

            return dialog;
        }


        /**
         * Set the Dialog message from resource
         **/
        public Builder setMessage(int messageRes) {
            // Resolved immediately, so a later locale change does not update the stored text.
            this.message = context
                    .getResources().getString(messageRes);
            return this;
        }

        /**
         * Set the Dialog message from String
         **/
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog title from resource
         **/
        public Builder setTitle(int title) {
            // getText returns a CharSequence, and the cast to String holds only for an unstyled
            // string resource. The same applies to the int button setters.
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         **/
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Returns null before create() or for types without an input field.
         */
        public EditText getEdit() {
            if (edit != null)
                return edit;
            return null;
        }

        /**
         * The text is trimmed of surrounding whitespace. The result is null when no field exists.
         */
        public String getEditString() {
            if (edit != null)
                return edit.getText().toString().trim();
            return null;
        }

        public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
            this.layoutParams = layoutParams;
        }

        /**
         * s passes through the field's filters, which may shorten it. Has no effect before
         * create(). Puts the cursor at the end.
         */
        public void setEditString(String s) {
            if (edit != null) {
                edit.setText(s);
                edit.setSelection(edit.getText().length());
            }
        }

        public String getEdit1String() {
            if (edit1 != null)
                return edit1.getText().toString().trim();
            return null;
        }

        /**
         * s must not be null, because its length sets the cursor. Without a second field the call
         * does nothing.
         */
        public void setEdit1String(String s) {
            if (edit1 != null) {
                edit1.setText(s);
                edit1.setSelection(s.length());
            }
        }

        /**
         * Affects every non-custom type. It must be called before create().
         */
        public Builder setCancelable(boolean isCancel) {
            this.isCancel = isCancel;
            return this;
        }

        public void setCustomLayout(int layoutId) {
            this.layoutId = layoutId;
        }

        /**
         * Set the positive button resource and it's listener
         **/
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         **/
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setCentreButton(String centreButtonText,
                                       DialogInterface.OnClickListener listener) {
            this.centreButtonText = centreButtonText;
            this.centreButtonClickListener = listener;
            return this;
        }

        public void setShowListener(DialogInterface.OnShowListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            // Only views that create() wired to this Builder reach here, and they are wired only
            // when a listener exists, so the listener calls below have a target.
            switch (view.getId()) {
                case R.id.negativeButton:
                    // The keyboard is hidden before the listener runs, using the first field's
                    // window token, for the two text-entry types only.
                    if (dialogType == DialogType.InputDialog || dialogType == DialogType.TowInputDialog) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                    }
                    negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    break;
                case R.id.positiveButton:
                    if (dialogType == DialogType.InputDialog || dialogType == DialogType.TowInputDialog) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                    }
                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    break;
                case R.id.centerButton:
                    // The centre and close buttons both pass the literal 3 as which, so a listener
                    // shared by both cannot tell them apart by that value.
                    centreButtonClickListener.onClick(dialog, 3);
                    break;
                case R.id.cancel:
                case R.id.canceliv:
                    // The close listener is optional, because these views are wired whenever the
                    // type is SecurityAlarm.
                    if (closeButtonClickListener != null) {
                        closeButtonClickListener.onClick(dialog, 3);
                    }
                    break;
                default:
                    break;
            }
        }

        public Builder setCloseButton(DialogInterface.OnClickListener listener) {
            this.closeButtonClickListener = listener;
            return this;
        }

        /**
         * Call only after create(), since it switches on dialogType. It acts only on Common
         * dialogs. A null psg clears the stored message but leaves the shown text unchanged.
         */
        public void reSetMesg(String psg) {
            switch (dialogType) {
                case Common:
                    if (layout != null) {
                        message = psg;
                        if (message != null) {
                            ((TextView) layout.findViewById(R.id.message)).setText(message);
                        }
                    }

                    break;

                default:
                    break;
            }
        }

        /**
         * Returns null until create() has run.
         */
        public View getLayoutView() {
            return layout;
        }
    }
}
