/*
 * Static helpers that each build a dialog and show it at once, so callers only pass text,
 * listeners and string resource IDs. Grid and list choices go through CustomGridItemDialog and
 * CustomItemDialog, fed by a CommonAdapter. Plain confirmations use the AppCompat AlertDialog
 * builder, and typed and input dialogs use CustomAlertDialog.Builder. The button methods share one
 * rule: a positive button appears only when its listener is non-null, and a negative button
 * appears when its listener is non-null or, failing that, when the show flag is set. No state is
 * kept between calls, and each call creates a new dialog.
 */
package com.sylarex.newthinker.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog.Builder;
import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.listener.ItemClickListener;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomGridItemDialog;
import com.sylarex.newthinker.view.CustomItemDialog;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {

    /**
     * 显示bottom dialog
     *
     * @param hasTitle     是否已经有标题
     */
    public static void showItemGridDialog(final AppCompatActivity context, String title, final boolean hasTitle, ItemClickListener clickListener) {
        // When hasTitle is false the title is folded into the list as its first row instead of a
        // header, so the list has four rows rather than three.
        List<String> items = new ArrayList<>();
        //加入标题名称项
        if (!hasTitle) {
            items.add(context.getString(R.string.newthinker_designated_dev) + "(" + title + ")");
        }
        items.add(context.getResources().getString(R.string.text_continuce));
        items.add(context.getResources().getString(R.string.text_study_match));
        items.add(context.getResources().getString(R.string.text_delete));

        final CustomGridItemDialog.Builder itemDialog = new CustomGridItemDialog.Builder(context);
        itemDialog.initLayout(R.layout.custom_item_layout, 1)
                .setClickListener(clickListener)
                .setListAdapter(new CommonAdapter<String>(context, R.layout.xadapter_textview, items) {
                    @Override
                    public void convert(ViewHolder holder, String item, int position) {
                        holder.setText(R.id.tv_item, item);
                        // Shifts the index so the top background always goes to whatever sits
                        // first visually. With hasTitle true the header takes the top, and rows 0,
                        // 1 and 2 become 1, 2 and 3: middle, middle_alt and bottom. With hasTitle
                        // false, rows 0 to 3 map straight to top, middle, middle_alt and bottom.
                        // Any later row would also get the bottom background.
                        position = hasTitle ? position + 1 : position;
                        switch (position) {
                            case 0:
                                holder.setBackgroundRes(R.id.tv_img_item, R.drawable.bg_custom_dialog_top);
                                break;
                            case 1:
                                holder.setBackgroundRes(R.id.tv_img_item, R.drawable.bg_custom_dialog_middle);
                                break;
                            case 2:
                                holder.setBackgroundRes(R.id.tv_img_item, R.drawable.bg_custom_dialog_middle_alt);
                                break;
                            default:
                                holder.setBackgroundRes(R.id.tv_img_item, R.drawable.bg_custom_dialog_bottom);
                                break;
                        }
                    }
                });
        // The header text is set only when hasTitle is true; otherwise the title already appears
        // as the first list row.
        if (hasTitle) {
            itemDialog.setTitleText(title);
        }
        CustomGridItemDialog dialog = itemDialog.create(true, true);
        dialog.show();
    }

    /**
     * 显示bottom dialog
     */
    public static void showAdapterGridDialog(final AppCompatActivity context, String title, int rowCount, ItemClickListener clickListener, final CommonAdapter<String> adapter) {
        List<String> items = new ArrayList<>();
        items.add(context.getResources().getString(R.string.text_send));
        items.add(context.getResources().getString(R.string.text_remove));
        items.add(context.getResources().getString(R.string.text_rename));
        items.add(context.getResources().getString(R.string.text_help));
        items.add(context.getResources().getString(R.string.text_device));
        items.add(context.getResources().getString(R.string.text_infared));
        items.add(context.getResources().getString(R.string.text_scene));
        items.add(context.getResources().getString(R.string.text_202));
        items.add(context.getResources().getString(R.string.co_scene));

        // The adapter passed in supplies every row, and the caller's click listener receives the
        // taps.
        CustomGridItemDialog.Builder itemDialog = new CustomGridItemDialog.Builder(context);
        itemDialog.initLayout(R.layout.custom_dialog_layout, 3)
                .setClickListener(clickListener)
                .setListAdapter(adapter);
        CustomGridItemDialog dialog = itemDialog.create(false, false);
        dialog.show();
    }

    /**
     * show custom adapter dialog
     */
    public static void showItemDialog(final AppCompatActivity context, List<String> items, ItemClickListener listener) {

        // The adapter is built inline over the caller's list, so row order and count follow that
        // list exactly; the icon view in each row is hidden, leaving text only.
        CustomItemDialog itemDialog = new CustomItemDialog.Builder().create(context,
                new CommonAdapter<String>(context, R.layout.item_custom_list_view, items) {
                    @Override
                    public void convert(ViewHolder holder, String item, int position) {
                        holder.setText(R.id.tv_item, item);
                        holder.getView(R.id.iv_item).setVisibility(View.GONE);
                    }
                }, listener);
        itemDialog.show();
    }

    /**
     * show alert dialog
     */
    public static void showAlertDialog(Context c, String title, String message,
                                       DialogInterface.OnClickListener listener, DialogInterface.OnClickListener negListener,
                                       boolean showNeg, int posStr, int negStr) {

        // Title and message are literal strings here, while posStr and negStr are string resource
        // IDs, as taken by the int overloads of setPositiveButton and setNegativeButton.
        Builder backDialog = new Builder(c);
        backDialog.setTitle(title);
        backDialog.setMessage(message);
        // With a null listener no positive button is added. If negListener is also null and
        // showNeg is false, the dialog has no buttons at all.
        if (listener != null) {
            backDialog.setPositiveButton(posStr, listener);
        }
        // A non-null negListener wins over showNeg. With only showNeg set, the button gets a null
        // listener, so a tap just dismisses the dialog, as AlertDialog buttons do.
        if (negListener != null) {
            backDialog.setNegativeButton(negStr, negListener);
        } else if (showNeg) {
            backDialog.setNegativeButton(negStr, null);
        }
        final Dialog realDialog = backDialog.create();
        realDialog.show();
    }

    /**
     * show dialog according to { DialogType }
     */
    public static void showTypedAlertDialog(Context c, int message, DialogType type,
                                            DialogInterface.OnClickListener listener,
                                            DialogInterface.OnClickListener negListener,
                                            boolean showNegBtn,
                                            int posStr,
                                            int negStr) {
        Builder backDialog = new Builder(c);
        // Any type other than WarningDialog, including null, gets the alert title; in both
        // branches the message is a string resource ID.
        if (type == DialogType.WarningDialog) {
            // dialog type warning dialog title will be warning
            backDialog.setTitle(R.string.t_warning);
            backDialog.setMessage(message);
        } else {
            backDialog.setTitle(R.string.t_alert);
            backDialog.setMessage(message);
        }
        if (listener != null) {
            backDialog.setPositiveButton(posStr, listener);
        }
        if (negListener != null) {
            backDialog.setNegativeButton(negStr, negListener);
        } else if (showNegBtn) {
            // Without a caller listener, the negative button gets a new
            // OnDialogBtnClickListenerImp instead of null.
            backDialog.setNegativeButton(negStr, new OnDialogBtnClickListenerImp());
        }
        final Dialog realDialog = backDialog.create();
        realDialog.show();
    }

    /**
     * show message dialog
     */
    public static void showMessageDialog(Context c, String message,
                                         DialogInterface.OnClickListener listener,
                                         DialogInterface.OnClickListener negListener,
                                         boolean showNegBtn,
                                         int posStr,
                                         int negStr) {
        Builder backDialog = new Builder(c);
        // The title is fixed to the alert string; only the message text varies.
        backDialog.setTitle(R.string.t_alert);
        backDialog.setMessage(message);
        if (listener != null) {
            backDialog.setPositiveButton(posStr, listener);
        }
        if (negListener != null) {
            backDialog.setNegativeButton(negStr, negListener);
        } else if (showNegBtn) {
            backDialog.setNegativeButton(negStr, null);
        }
        final Dialog realDialog = backDialog.create();
        realDialog.show();
    }

    /**
     * show custom dialog
     */
    public static CustomAlertDialog.Builder buildTypedDialog(final Context c, int message, DialogType type,
                                                             DialogInterface.OnClickListener listener,
                                                             DialogInterface.OnClickListener negListener,
                                                             boolean showNegBtn,
                                                             int posStr,
                                                             int negStr) {
        final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(c);
        // Both input types use message as the dialog title and set no body text. The soft keyboard
        // is requested right away with SHOW_IMPLICIT and again with SHOW_FORCED from the show
        // listener, which runs once the dialog window is visible.
        if (type == DialogType.InputDialog || type == DialogType.TowInputDialog) {
            builder.setTitle(message);
            builder.setShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    ((InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(builder.getEdit(), InputMethodManager.SHOW_FORCED);
                }
            });
            ((InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(builder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Non-input types get the warning or alert title with message as the body, by the same
            // rule as showTypedAlertDialog.
            if (type == DialogType.WarningDialog) {
                // dialog type warning dialog title will be warning
                builder.setTitle(R.string.t_warning).setMessage(message);
            } else {
                builder.setTitle(R.string.t_alert).setMessage(message);
            }
        }
        if (listener != null) {
            builder.setPositiveButton(posStr, listener);
        }
        if (negListener != null) {
            builder.setNegativeButton(negStr, negListener);
        } else if (showNegBtn) {
            builder.setNegativeButton(negStr, new OnDialogBtnClickListenerImp());
        }
        // The dialog is created for the given type and shown before returning. The caller
        // therefore gets a builder whose dialog is already on screen and can, for example, read
        // getEdit afterwards.
        builder.create(type).show();

        return builder;
    }

    /**
     * show edit dialog
     */
    public static CustomAlertDialog.Builder showEditDialog(final Context c,
                                                           int title,
                                                           String editText,
                                                           DialogInterface.OnClickListener listener,
                                                           DialogInterface.OnClickListener negListener,
                                                           boolean showNegBtn,
                                                           int posStr,
                                                           int negStr) {
        final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(c);
        builder.setTitle(title);
        // The keyboard request waits for the show event, so it targets the builder's edit view
        // once the window is visible.
        builder.setShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ((InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(builder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
            }
        });
        if (listener != null) {
            builder.setPositiveButton(posStr, listener);
        }
        if (negListener != null) {
            builder.setNegativeButton(negStr, negListener);
        } else if (showNegBtn) {
            builder.setNegativeButton(negStr, new OnDialogBtnClickListenerImp());
        }
        // create runs before setEditString, and both run before show, so the prefilled text is in
        // place when the dialog first appears.
        Dialog dialog = builder.create(DialogType.InputDialog);
        builder.setEditString(editText);
        dialog.show();
        // Returning the builder lets the caller keep a handle on the edit view through getEdit.
        return builder;
    }

}
