/*
 * Offers four validity choices for a new authorised password and opens SetAuthPasswordAty with the
 * chosen one. Each card click maps to a DoorLockTempPasswordType and passes its ordinal as the
 * "passWordType" extra.
 */
package com.sylarex.newthinker.slave.doorlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.slave.doorlock.authorizepassword.SetAuthPasswordAty;
import com.gl.DoorLockTempPasswordType;
import com.sylarex.newthinker.R;

//新建授权密码选择有效期
public class ChooseAuthPasswordTypeAty extends BaseActivity {
    private CardView timeCard;
    private CardView cycleCard;
    private CardView limitedCard;
    private CardView countTimeCard;


    @Override
    public void initView() {
        timeCard = (CardView) findViewById(R.id.time_card);
        cycleCard = (CardView) findViewById(R.id.cycle_card);
        limitedCard = (CardView) findViewById(R.id.limited_card);
        countTimeCard = (CardView) findViewById(R.id.countTime_card);
        // The activity itself handles all four cards in onClick.
        timeCard.setOnClickListener(this);
        cycleCard.setOnClickListener(this);
        limitedCard.setOnClickListener(this);
        countTimeCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The intent is built before the switch. An unmatched id still starts SetAuthPasswordAty,
        // just without a "passWordType" extra.
        Intent intent = new Intent(context, SetAuthPasswordAty.class);
        switch (v.getId()) {
            case R.id.time_card:
                // Only the ordinal is passed, so the value depends on the order in which the enum
                // declares its constants.
                intent.putExtra("passWordType", DoorLockTempPasswordType.TIME.ordinal());
                break;
            case R.id.cycle_card:
                intent.putExtra("passWordType", DoorLockTempPasswordType.CYCLE.ordinal());
                break;
            case R.id.limited_card:
                intent.putExtra("passWordType", DoorLockTempPasswordType.LIMITED.ordinal());
                break;
            case R.id.countTime_card:
                intent.putExtra("passWordType", DoorLockTempPasswordType.COUNT_TIME.ordinal());
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_authorize_password);
        initView();
    }
}
