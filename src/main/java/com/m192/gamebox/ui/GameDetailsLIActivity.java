/*
 * Shows one game's details. startSelf puts the game id in the "gid" extra, and onCreate reads it
 * back and passes it to NetWork.requestGameDetailUrl. The parsed AllGameResult.ListsBean fills the
 * name and description views on the main thread when the reply arrives. Until then both views keep
 * the text from the layout.
 */
package com.m192.gamebox.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.m192.gamebox.R;
import com.m192.gamebox.domain.AllGameResult;
import com.m192.gamebox.network.NetWork;
import com.m192.gamebox.network.OkHttpClientManager;

import okhttp3.Request;

/**
 * 游戏详情：按 gid 向 index/gameDetails 请求，显示游戏名称与介绍
 */
public class GameDetailsLIActivity extends Activity {

    public static void startSelf(Context context, String gid) {
        Intent intent = new Intent(context, GameDetailsLIActivity.class);
        // The key must match the one onCreate reads with getStringExtra.
        intent.putExtra("gid", gid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_details);
        // Final so the anonymous callback can capture the views and fill them once the reply
        // arrives.
        final TextView name = findViewById(R.id.game_details_name);
        final TextView description = findViewById(R.id.game_details_description);
        // A missing extra yields null, which postAsyn sends as an empty gid field.
        NetWork.getInstance().requestGameDetailUrl(getIntent().getStringExtra("gid"),
                new OkHttpClientManager.ResultCallback<AllGameResult.ListsBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(AllGameResult.ListsBean response) {
                        name.setText(response.getGamename());
                        description.setText(response.getDescription());
                    }
                });
    }
}
