package com.sylarex.newthinker.utils;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.camera.AdvancedSettingActivity;
import com.sylarex.newthinker.camera.EventListActivity;
import com.sylarex.newthinker.camera.IotcCamera;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.SlaveStateInfo;
import com.videogo.openapi.EZConstants;
import com.videogo.ui.util.YingShiCameraUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {

    /**
     * Request code for the advanced settings screen; the result comes back to the calling
     * activity's onActivityResult under this value.
     */
    private static int advancedSettingRequestCode = 1101;


    /**
     * Shows a list dialog of camera actions. The menu text is picked by
     * GlobalData.editCameraDevInfo.mSubType, while the click handler below picks the action by
     * GlobalData.editHost.mSubType. Both globals must be set before calling.
     */
    public static void showCameraMenu(final AppCompatActivity activity, final IotcCamera camera) {

        final List<String> menus = new ArrayList<>();
        // The order of entries added here is the contract with the click handler: position 0 is
        // the first string added, and so on. Reordering or inserting entries changes which action
        // each row runs.
        switch (GlobalData.editCameraDevInfo.mSubType) {
            // Only three entries, so positions 3 to 5 in the click handler can never be reached
            // from this menu.
            case 0:
                menus.add(activity.getResources().getString(2131755232));
                menus.add(activity.getResources().getString(2131755231));
                menus.add(activity.getResources().getString(2131755234));
                break;
            case 1:
                menus.add(activity.getResources().getString(2131755607));
                menus.add(activity.getResources().getString(2131755605));
                menus.add(activity.getResources().getString(2131755606));
                menus.add(activity.getResources().getString(2131755300));
                menus.add(activity.getResources().getString(2131757878));
                menus.add(activity.getResources().getString(2131757422));
                break;
            default:
                menus.add(activity.getResources().getString(2131755635));
                menus.add(activity.getResources().getString(2131757571));
                menus.add(activity.getResources().getString(2131755474));
                menus.add(activity.getResources().getString(2131756110));
                menus.add(activity.getResources().getString(2131755607));
                menus.add(activity.getResources().getString(2131755606));
                break;
        }

        new CustomItemDialog.Builder().create(activity, new CommonAdapter<String>
                (activity, R.layout.adapter_item_news, menus) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.news_item_name, item);
                // The shared news-item layout has a "new" marker that the camera menu hides.
                holder.getView(R.id.news_item_new).setVisibility(View.GONE);
            }
        }, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions not handled here, and sub types other than 0 and 1, do nothing and the
                // dialog simply closes.
                switch (position) {

                    case 0:
                        switch (GlobalData.editHost.mSubType) {
                            case 0:
                                // The camera is disconnected before it is reconnected, so the
                                // reconnect starts from a fresh session rather than from one
                                // already open.
                                camera.disconnect();
                                CameraUtils.getInstance(activity.getApplication()).connectCamera(camera);
                                break;
                            case 1:
                                // HD is applied only when the quality size is above 2. At 2 or
                                // below, this row leaves the current quality unchanged.
                                if (YingShiCameraUtils.getInstance(activity.getApplication()).getQulitySize() > 2) {
                                    YingShiCameraUtils.getInstance(activity.getApplication()).setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD);
                                }
                                break;

                        }
                        break;
                    case 1:
                        switch (GlobalData.editHost.mSubType) {
                            case 0:
                                Intent intent = new Intent();
                                intent.setClass(activity, AdvancedSettingActivity.class);
                                activity.startActivityForResult(intent, advancedSettingRequestCode);
                                break;
                            case 1:
                                YingShiCameraUtils.getInstance(activity.getApplication()).setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED);
                                break;
                        }
                        break;
                    case 2:
                        switch (GlobalData.editHost.mSubType) {
                            case 0:
                                // Logs the connection state of channel 0 and the uid before
                                // opening the event list, even when the channel is not connected.
                                Log.e("DeviceUtils", " isConnect:" + camera.isChannelConnected(0) + " uid:" + camera.getUid());
                                Intent intentAlarm = new Intent(activity, EventListActivity.class);
                                activity.startActivity(intentAlarm);
                                break;
                            case 1:
                                YingShiCameraUtils.getInstance(activity.getApplication()).setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET);
                                break;
                        }
                        break;
                    case 3:
                        //回放
                        if (GlobalData.editHost.mSubType == 1) {
                            YingShiCameraUtils.getInstance(activity.getApplication()).playBack(activity);
                        }
                        break;
                    case 4:
                        // Positions 3 to 5 act only for sub type 1. Any other sub type ignores the
                        // tap.
                        if (GlobalData.editHost.mSubType == 1) {
                            YingShiCameraUtils.getInstance(activity.getApplication()).showMessage(activity);
                        }
                        break;
                    case 5:
                        //设置
                        if (GlobalData.editHost.mSubType == 1) {
                            YingShiCameraUtils.getInstance(activity.getApplication()).showSetting(activity);
                        }
                        break;
                }
            }
        }).show();
    }

    /**
     * Icon for a switch panel: slaveId 1, 2 or 3 gives that many gangs, any other value four.
     *
     * @param slaveStateInfo 开关值
     * @param slaveId
     * @return
     */
    public static int getSlaveSwitchIcon(SlaveStateInfo slaveStateInfo, int slaveId) {
        // Only as many switch fields as the gang count are read: slaveId 1 reads mSwitchA only,
        // and the default branch reads A to D. A null slaveStateInfo throws NullPointerException.
        int switchImg;
        switch (slaveId) {
            case 1:
                switchImg = slaveStateInfo.mSwitchA ? 2131231891 : 2131231892;
                break;
            case 2:
                if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB) {
                    switchImg = 2131231897;
                } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB) {
                    switchImg = 2131231894;
                } else if (!slaveStateInfo.mSwitchA) {
                    switchImg = 2131231895;
                } else {
                    switchImg = 2131231896;
                }
                break;
            case 3:
                // Seven combinations are listed. The else at the end covers the one left over, A
                // off, B on, C off. Example: (false, true, false) falls through to it.
                if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC) {
                    switchImg = 2131231906;
                } else if (slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC) {
                    switchImg = 2131231905;
                } else if (!slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC) {
                    switchImg = 2131231903;
                } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC) {
                    switchImg = 2131231901;
                } else if (slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC) {
                    switchImg = 2131231900;
                } else if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC) {
                    switchImg = 2131231904;
                } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC) {
                    switchImg = 2131231899;
                } else {
                    switchImg = 2131231902;
                }
                break;
            default:
                // Fifteen of the sixteen combinations are tested. The final else covers the
                // remaining one, all four switches on.
                if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
                    switchImg = 2131231928;
                } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
                    switchImg = 2131231936;
                } else if (!slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
                    switchImg = 2131231940;
                } else if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
                    switchImg = 2131231942;
                } else if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
                    switchImg = 2131231943;
                } else if (slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
                    switchImg = 2131231932;
                } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
                    switchImg = 2131231934;
                } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
                    switchImg = 2131231935;
                } else if (!slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
                    switchImg = 2131231938;
                } else if (!slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
                    switchImg = 2131231939;
                } else if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
                    switchImg = 2131231941;
                } else if (slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
                    switchImg = 2131231930;
                } else if (slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
                    switchImg = 2131231931;
                } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
                    switchImg = 2131231933;
                } else if (!slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
                    switchImg = 2131231937;
                } else {
                    switchImg = 2131231927;
                }
                break;
        }

        return switchImg;
    }

    /**
     * Four-gang icon from mSwitchA to mSwitchD. It uses its own icon set, separate from the
     * default branch of getSlaveSwitchIcon. The else covers the one untested combination, all four
     * on.
     */
    public static int getFourSwitchIcon(SlaveStateInfo slaveStateInfo) {
        int switchImg;
        if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
            switchImg = 2131232004;
        } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
            switchImg = 2131232011;
        } else if (!slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
            switchImg = 2131232015;
        } else if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
            switchImg = 2131232017;
        } else if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
            switchImg = 2131232018;
        } else if (slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
            switchImg = 2131232007;
        } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
            switchImg = 2131232009;
        } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
            switchImg = 2131232010;
        } else if (!slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
            switchImg = 2131232013;
        } else if (!slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
            switchImg = 2131232014;
        } else if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
            switchImg = 2131232016;
        } else if (slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
            switchImg = 2131232005;
        } else if (slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
            switchImg = 2131232006;
        } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
            switchImg = 2131232008;
        } else if (!slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
            switchImg = 2131232012;
        } else {
            switchImg = 2131232003;
        }

        return switchImg;
    }

    /**
     * Unlike getSlaveSwitchIcon, any slaveId other than 1 or 2 is treated as three gangs here, and
     * mSwitchD is never read. Example: slaveId 4 returns a three-switch icon.
     */
    public static int getSwitchIcon(SlaveStateInfo slaveStateInfo, int slaveId) {
        int switchImg;
        switch (slaveId) {
            case 1:
                switchImg = slaveStateInfo.mSwitchA ? 2131231889 : 2131231890;
                break;
            case 2:
                // Each test spells out both switches, so this group of branches does not depend on
                // its order. The else still relies on the three cases before it, leaving only both
                // on.
                if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB) {
                    switchImg = 2131231911;
                } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB) {
                    switchImg = 2131231909;
                } else if (!slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB) {
                    switchImg = 2131231912;
                } else {
                    switchImg = 2131231910;
                }
                break;
            default:
                // Seven combinations are checked. The else is reached only for A off, B on, C off.
                if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC) {
                    switchImg = 2131231916;
                } else if (slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC) {
                    switchImg = 2131231915;
                } else if (!slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC) {
                    switchImg = 2131231919;
                } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC) {
                    switchImg = 2131231917;
                } else if (slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC) {
                    switchImg = 2131231914;
                } else if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC) {
                    switchImg = 2131231920;
                } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC) {
                    switchImg = 2131231913;
                } else {
                    switchImg = 2131231918;
                }
                break;
        }
        return switchImg;
    }
}
