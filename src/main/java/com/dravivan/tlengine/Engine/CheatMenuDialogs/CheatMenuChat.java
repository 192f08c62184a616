package com.dravivan.tlengine.Engine.CheatMenuDialogs;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dravivan.tlengine.Engine.API.PlayerAPI;
import com.dravivan.tlengine.Engine.CheatMenuDialogs.Selectors.CMAssetsImageItemSelector;
import com.zentano.tl.activities_base.ActivityBase;
import app.ui.TerrariaLauncherAPI;
import com.zentano.tlauncher.R;

/**
 * Chat dialog that sends the typed text in a colour picked from image swatches.
 */
public class CheatMenuChat extends ActivityBase {

    /**
     * COLORS_EN, COLORS_RU and COLOR_RGB are parallel. The picker position indexes COLOR_RGB, so
     * all three must keep the same 14 entries in the same order.
     */
    private static final String[] COLORS_EN = {
            "chat_colors/0.png",
            "chat_colors/1.png",
            "chat_colors/2.png",
            "chat_colors/3.png",
            "chat_colors/4.png",
            "chat_colors/5.png",
            "chat_colors/6.png",
            "chat_colors/7.png",
            "chat_colors/8.png",
            "chat_colors/9.png",
            "chat_colors/10.png",
            "chat_colors/11.png",
            "chat_colors/12.png",
            "chat_colors/13.png"
    };

    private static final String[] COLORS_RU = {
            "chat_colors/0_ru.png",
            "chat_colors/1_ru.png",
            "chat_colors/2_ru.png",
            "chat_colors/3_ru.png",
            "chat_colors/4_ru.png",
            "chat_colors/5_ru.png",
            "chat_colors/6_ru.png",
            "chat_colors/7_ru.png",
            "chat_colors/8_ru.png",
            "chat_colors/9_ru.png",
            "chat_colors/10_ru.png",
            "chat_colors/11_ru.png",
            "chat_colors/12_ru.png",
            "chat_colors/13_ru.png"
    };

    private static final int[][] COLOR_RGB = {
            {240, 240, 240},
            {150, 150, 255},
            {102, 255, 0},
            {255, 200, 150},
            {255, 128, 128},
            {255, 150, 255},
            {162, 107, 243},
            {0, 255, 0},
            {255, 255, 10},
            {5, 200, 255},
            {255, 150, 150},
            {210, 160, 255},
            {130, 130, 130},
            {255, 191, 0}
    };


    private static final int COLOR_SELECTOR_ID = 101;

    private ImageButton	closeBtn;
    private Button		confirmBtn;
    private Button 		colorBtn;

    private EditText	chatEntry;

    /**
     * Starts as the first swatch (240, 240, 240), so sending without picking uses that colour.
     */
    private int 		SelectedR = 240;
    private int 		SelectedG = 240;
    private int 		SelectedB = 240;
    private int         SelectedA = 255;


    public CheatMenuChat() {
        super(false);
    }

    void initClose() {
        TerrariaLauncherAPI.setClickAction(closeBtn, this::finish);
    }

    void initColors() {
        Resources r;

        // The locale list exists from API 24 on; older releases read the single locale field. Only
        // the first locale's language is compared, so every "ru" region gets the Russian swatches.
        if (Build.VERSION.SDK_INT >= 24) {
            r = this.getResources();
            String lang = r.getConfiguration().getLocales().get(0).getLanguage();

            if (lang.equals("ru")) {
                TerrariaLauncherAPI.setClickAction(colorBtn, () ->CMAssetsImageItemSelector.startNew(this, COLORS_RU, COLOR_SELECTOR_ID) );
            } else {
                TerrariaLauncherAPI.setClickAction(colorBtn, () ->CMAssetsImageItemSelector.startNew(this, COLORS_EN, COLOR_SELECTOR_ID) );
            }
        }else {
            r = this.getResources();
            String lang = r.getConfiguration().locale.getLanguage();

            if (lang.equals("ru")) {
                TerrariaLauncherAPI.setClickAction(colorBtn, () ->CMAssetsImageItemSelector.startNew(this, COLORS_RU, COLOR_SELECTOR_ID) );
            } else {
                TerrariaLauncherAPI.setClickAction(colorBtn, () ->CMAssetsImageItemSelector.startNew(this, COLORS_EN, COLOR_SELECTOR_ID) );
            }
        }
    }

    void initConfirm() {
        TerrariaLauncherAPI.setClickAction(confirmBtn, () -> {
            PlayerAPI.sendChatMessage(chatEntry.getText().toString(), SelectedR, SelectedG, SelectedB);
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) return;
        switch(requestCode) {
            case COLOR_SELECTOR_ID:
                int returnPos = CMAssetsImageItemSelector.getReturnPosition(data);
                if (returnPos == -1) return;
                // The position from the picker indexes COLOR_RGB directly.
                int[] color = COLOR_RGB[returnPos];
                SelectedR = color[0];
                SelectedG = color[1];
                SelectedB = color[2];
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cheatmenu_dial_chat);

        closeBtn = (ImageButton) findViewById(R.id.closeChatDial);
        confirmBtn = (Button)findViewById(R.id.ChatConfirm);
        chatEntry = (EditText)findViewById(R.id.ChatTextEntry);
        colorBtn = (Button)findViewById(R.id.ChatColor);


        initColors();
        initClose();
        initConfirm();
    }
}
