/*
 * Keeps three lists (rooms, pages and tab titles) aligned by index, and hands the last two to a
 * pager adapter whose pager drives the tab bar. refreshDevices rebuilds the room list from the SDK
 * room handle, then walks it to reuse, replace or append pages and trims the extras before
 * notifying the adapter. Selecting a page writes its room to a global. The forwarding methods pass
 * events either to every page that has views or only to the page on screen.
 */
package com.sylarex.newthinker.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gl.RoomInfo;
import com.google.android.material.tabs.TabLayout;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.ViewPagerAdapter;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.view.CommonViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Room tab of the main page: one RoomInfoFragment per room of the current home (unassigned devices
 * first, when there are any), with the room names as tabs. The room on screen is
 * GlobalData.currentRoom; MainActivity's camera, study and key events go to its page.
 */
public class RoomFragment extends BaseFragment {
    private CommonViewPager roomPager;
    private TextView emptyText;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Entry i of rooms, roomPages and roomNames belongs to the same room; the page listener and
     * currentPage index rooms and roomPages by pager position and rely on this.
     */
    private final List<RoomInfo> rooms = new ArrayList<>();
    private final List<Fragment> roomPages = new ArrayList<>();
    private final List<String> roomNames = new ArrayList<>();

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_room, null);
    }

    @Override
    protected void bindView(View view) {
        TabLayout roomTabs = view.findViewById(R.id.room_tab_layout);
        roomPager = view.findViewById(R.id.room_view_pager);
        emptyText = view.findViewById(R.id.room_empty_tv);
        // The adapter is given the page and title lists that refreshDevices later edits in place,
        // so edits must be followed by notifyDataSetChanged.
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), roomPages, roomNames);
        roomPager.setAdapter(pagerAdapter);
        roomTabs.setupWithViewPager(roomPager);
        roomPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position indexes rooms, which refreshDevices keeps the same length as the
                // pages.
                GlobalData.currentRoom = rooms.get(position);
            }
        });
    }

    @Override
    public void initData() {
        refreshDevices(true, false);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Reloads the rooms and their devices. toFirstRoom shows the first room; homeChanged also ends
     * each page's edit mode and updates its admin controls for the new home.
     */
    public void refreshDevices(boolean toFirstRoom, boolean homeChanged) {
        // Nothing is rebuilt while rootView is null, so a later call has to do the work.
        if (rootView == null) {
            return;
        }
        rooms.clear();
        // With no current home the room list stays empty, which shows the empty text below.
        if (GlobalData.currentHome != null) {
            rooms.addAll(GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId));
            if (GatherUtil.hasUnassignedDevices(rooms)) {
                // Example: rooms A and B plus unassigned devices give [unassigned, A, B], so A's
                // page moves to index 1.
                rooms.add(0, new RoomInfo(0, getString(R.string.text_unassigned_devices), 1, "", 0));
            }
        }
        roomNames.clear();
        for (int i = 0; i < rooms.size(); i++) {
            roomNames.add(rooms.get(i).mName);
            // Three cases per index: an existing page without views is replaced, an existing page
            // with views gets the room in place, and a missing page is appended.
            if (i < roomPages.size() && ((RoomInfoFragment) roomPages.get(i)).rootView == null) {
                // A page without its views yet takes the room through its constructor.
                roomPages.set(i, new RoomInfoFragment(rooms.get(i), roomPager));
            } else if (i < roomPages.size()) {
                RoomInfoFragment page = (RoomInfoFragment) roomPages.get(i);
                page.setRoomInfo(rooms.get(i));
                if (homeChanged) {
                    page.resetEditStatus();
                    page.updateHomeAdminVisibility();
                }
            } else {
                roomPages.add(new RoomInfoFragment(rooms.get(i), roomPager));
            }
        }
        // Example: five pages and three rooms after a deletion remove pages 4 and 3 from the end.
        while (roomPages.size() > rooms.size()) {
            roomPages.remove(roomPages.size() - 1);
        }
        // This call comes only after the page and title lists match the rooms.
        pagerAdapter.notifyDataSetChanged();
        emptyText.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
        // Returning here leaves GlobalData.currentRoom as it was, since rooms.get would throw on
        // an empty list.
        if (rooms.isEmpty()) {
            return;
        }
        if (toFirstRoom) {
            roomPager.setCurrentItem(0, false);
        }
        // Without toFirstRoom the pager keeps its index, so the current room becomes whatever room
        // now sits at that index.
        GlobalData.currentRoom = rooms.get(roomPager.getCurrentItem());
    }

    /**
     * Reloads the devices of every room; isAddCamera registers the new TUTK camera uid.
     */
    public void refreshCameras(boolean isAddCamera, String uid) {
        // Pages that have no views yet are skipped.
        for (Fragment page : roomPages) {
            if (((RoomInfoFragment) page).rootView != null) {
                ((RoomInfoFragment) page).reloadDevices(true, isAddCamera, uid);
            }
        }
    }

    /**
     * Goes to every page with views, not only the one on screen.
     */
    public void onThinkerSubStateChanged(int deviceId) {
        for (Fragment page : roomPages) {
            if (((RoomInfoFragment) page).rootView != null) {
                ((RoomInfoFragment) page).onDeviceStateChanged(deviceId);
            }
        }
    }

    public void stopPlayback() {
        RoomInfoFragment page = currentPage();
        if (page != null) {
            page.resetPanelsAndCamera(false);
        }
    }

    /**
     * A screen turned off stops the camera preview.
     */
    public void setScreenOn(boolean screenOn) {
        // Turning the screen on does nothing here.
        if (!screenOn) {
            stopPlayback();
        }
    }

    public void onWrongPassword() {
        RoomInfoFragment page = currentPage();
        if (page != null) {
            page.showCameraPasswordDialog();
        }
    }

    public void onThinkerStudyResponse(Intent intent) {
        RoomInfoFragment page = currentPage();
        if (page != null) {
            page.handleStudyResult(intent);
        }
    }

    public void onThinkerKeySetOk() {
        RoomInfoFragment page = currentPage();
        if (page != null) {
            page.releaseStudyController();
        }
    }

    private RoomInfoFragment currentPage() {
        // Null means there is no pager or no rooms; each caller then drops its event.
        if (roomPager == null || roomPages.isEmpty()) {
            return null;
        }
        RoomInfoFragment page = (RoomInfoFragment) roomPages.get(roomPager.getCurrentItem());
        // A page on screen that has no views yet also gives null.
        return page.rootView != null ? page : null;
    }
}
