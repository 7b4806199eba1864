// Stand-in for the JDPlay speaker SDK (com.judian.support.jdplay): keeps the selected speaker's alarms in memory; each one is stored as a copy, as if sent to the speaker.
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.entity.AlarmEntity;

import java.util.ArrayList;
import java.util.List;

public class JdAlarmPresenter implements JdAlarmContract.Presenter {
    private final JdAlarmContract.View view;

    public JdAlarmPresenter(Context context, JdAlarmContract.View view) {
        this.view = view;
    }

    private static AlarmEntity copy(AlarmEntity a) {
        AlarmEntity c = new AlarmEntity();
        c.setId(a.getId());
        c.setAlarmName(a.getAlarmName());
        c.setAlarmType(a.getAlarmType());
        c.setEffect(a.getEffect());
        c.setEvent(a.getEvent());
        c.setRepeat(a.getRepeat());
        c.setTime(a.getTime());
        c.setType(a.getType());
        c.setUrl(a.getUrl());
        c.setDate(a.getDate());
        return c;
    }

    private final Runnable noSpeaker = new Runnable() {
        @Override
        public void run() {
            view.onOperationFail(-1, JdSpeakerState.NO_SPEAKER);
        }
    };

    @Override
    public void loadAlarms() {
        JdSpeakerState s = JdSpeakerState.currentOr(noSpeaker);
        if (s == null) {
            return;
        }
        final List<AlarmEntity> list = new ArrayList<>();
        for (AlarmEntity a : s.alarms.values()) {
            list.add(copy(a));
        }
        JdSpeakerState.post(new Runnable() {
            @Override
            public void run() {
                view.onLoadAlarmsSuccess(list);
            }
        });
    }

    @Override
    public void setAlarm(final AlarmEntity alarm) {
        JdSpeakerState s = JdSpeakerState.currentOr(noSpeaker);
        if (s == null) {
            return;
        }
        s.alarms.put(alarm.getId(), copy(alarm));
        JdSpeakerState.post(new Runnable() {
            @Override
            public void run() {
                view.onSetAlarmSuccess(alarm);
            }
        });
    }

    @Override
    public void updateAlarm(final AlarmEntity alarm) {
        JdSpeakerState s = JdSpeakerState.currentOr(noSpeaker);
        if (s == null) {
            return;
        }
        s.alarms.put(alarm.getId(), copy(alarm));
        JdSpeakerState.post(new Runnable() {
            @Override
            public void run() {
                view.onUpdateAlarmSuccess(alarm);
            }
        });
    }

    @Override
    public void deleteAlarm(final String id) {
        JdSpeakerState s = JdSpeakerState.currentOr(noSpeaker);
        if (s == null) {
            return;
        }
        s.alarms.remove(id);
        JdSpeakerState.post(new Runnable() {
            @Override
            public void run() {
                view.onDeleteAlarmSuccess(id);
            }
        });
    }
}
