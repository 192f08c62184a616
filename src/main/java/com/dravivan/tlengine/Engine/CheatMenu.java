/*
 * A full-screen popup lets the player switch player cheats and the floating button on or off. The
 * constructor inflates the layout, caches one indicator view per feature, wires each toggle button
 * to a private toggle method and paints every indicator from live state. Each toggle method reads
 * the current state from PlayerAPI or the running OctarineActivity, requests the opposite state,
 * then calls its matching set...Switches method to recolour the indicator green or red. No feature
 * state is cached in this class. The activity comes from a static reference that may be null, and
 * every caller of getOctarineActivity checks for that.
 */
package com.dravivan.tlengine.Engine;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import androidx.core.view.ViewCompat;

import app.ui.TerrariaLauncherAPI;

import com.dravivan.tlengine.Engine.API.PlayerAPI;
import com.bellemex.terraria.OctarineActivity;
import com.zentano.tlauncher.R;

public class CheatMenu extends PopupWindow
{
	
	/**
	 * These are indicators whose background is swapped between green and red circles; clicks go to
	 * the separate toggle buttons.
	 */
	public final View 	infHealthSwitch,
					infManaSwitch,
					floatingButtonSwitch,
					infFlySwitch,
					freeCraftSwitch,
					extraDamageSwitch;

    public CheatMenu(android.content.Context context)
    {
        super(context);

		// With a null root, layout params on the root element of cheatmenu_main are ignored, so
		// the MATCH_PARENT size set below governs.
		View cheatLayout = LayoutInflater.from(context).inflate(R.layout.cheatmenu_main, null);

        setContentView(cheatLayout);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup takes touch and key input, which lets the back key dismiss it.
        setFocusable(true);

		//LOAD SWITCHES
		//================
		infHealthSwitch = cheatLayout.findViewById(R.id.cm_main_inf_health_switch);
		infManaSwitch = cheatLayout.findViewById(R.id.cm_main_inf_mana_switch);
		floatingButtonSwitch = cheatLayout.findViewById(R.id.cm_main_floating_button_switch);
		infFlySwitch = cheatLayout.findViewById(R.id.cm_main_inf_fly_switch);
		freeCraftSwitch = cheatLayout.findViewById(R.id.cm_main_free_craft_switch);
		extraDamageSwitch = cheatLayout.findViewById(R.id.cm_main_extra_damage_switch);
		
		// Elevation 100 draws five indicators above overlapping siblings on API 21 and later;
		// ViewCompat does nothing on older versions. floatingButtonSwitch keeps its layout
		// elevation.
		ViewCompat.setElevation(infHealthSwitch,    100.0F);
		ViewCompat.setElevation(infManaSwitch,      100.0F);
		ViewCompat.setElevation(infFlySwitch,       100.0F);
		ViewCompat.setElevation(freeCraftSwitch,    100.0F);
		ViewCompat.setElevation(extraDamageSwitch,  100.0F);

		//LOAD BUTTONS
		//================
		ImageButton closeButton = cheatLayout.findViewById(R.id.CloseButton);
		// The buttons are separate views from the indicators above; each one only triggers the
		// matching toggle method.
		Button cm_main_inf_health_toggle = cheatLayout.findViewById(R.id.cm_main_inf_health_toggle);
		Button cm_main_inf_mana_toggle = cheatLayout.findViewById(R.id.cm_main_inf_mana_toggle);
		Button cm_main_floating_button_toggle = cheatLayout.findViewById(R.id.cm_main_floating_button_toggle);
		Button cm_main_inf_fly_toggle = cheatLayout.findViewById(R.id.cm_main_inf_fly_toggle);
		Button cm_main_free_craft_toggle = cheatLayout.findViewById(R.id.cm_main_free_craft_toggle);
		Button cm_main_extra_damage_toggle = cheatLayout.findViewById(R.id.cm_main_extra_damage_toggle);
		
		//SET CLICK LISTENERS
		//===================
		TerrariaLauncherAPI.setClickAction(closeButton, v -> {
				// The floating button is shown again only if the activity exists, the user enabled
				// the button and overlay permission is held.
				OctarineActivity octarine = getOctarineActivity();
				if (octarine != null
												&& octarine.isFloatingButtonEnabled()
												&& octarine.hasFloatingPermissions())
					octarine.getFloatingButton().show();
				dismiss();
			});
		// Each toggle method also repaints its own indicator, so no listener repaints anything
		// itself.
		TerrariaLauncherAPI.setClickAction(cm_main_inf_health_toggle, new Runnable() {@Override public void run() {
				toggleInfHealth();
			}});
		TerrariaLauncherAPI.setClickAction(cm_main_inf_mana_toggle, new Runnable() {@Override public void run() {
				toggleInfMana();
			}});
		TerrariaLauncherAPI.setClickAction(cm_main_floating_button_toggle, new Runnable() {@Override public void run() {
				toggleFloatingButton();
			}});
		TerrariaLauncherAPI.setClickAction(cm_main_inf_fly_toggle, new Runnable() {@Override public void run() {
				toggleInfFly();
			}});
		TerrariaLauncherAPI.setClickAction(cm_main_free_craft_toggle, new Runnable() {@Override public void run() {
				toggleFreeCraft();
			}});
		TerrariaLauncherAPI.setClickAction(cm_main_extra_damage_toggle, new Runnable() {@Override public void run() {
				toggleExtraDamage();
			}});
			
		//HIDE the chat button
		//==============================================
		cheatLayout.findViewById(R.id.cm_chat_btn).setVisibility(View.GONE);
		
		//SETUP SWITCHES
		//====================
		setInfHealthSwitches();
		// Setting these from live state means a new menu reflects changes made elsewhere.
		// setFloatingButtonSwitches leaves its indicator untouched when no activity is available.
		setInfManaSwitches();
			
		setFloatingButtonSwitches();
			
		setInfFlySwitches();
		
		setFreeCraftSwitches();
		
		setExtraDamageSwitches();

    }
	
    /**
     * Returns null when act is null; otherwise act.get() is cast and returned as is, so callers
     * check the result for null.
     */
    public static OctarineActivity getOctarineActivity()
    {
        if (OctarineActivity.act != null)
            return (OctarineActivity) OctarineActivity.act.get() ;
        return null;
    }

    public void show(View v)
    {
        // Centres the popup with zero offset in the window that v belongs to.
        showAtLocation(v, Gravity.CENTER, 0, 0);
    }  
	
	private void setInfHealthSwitches()
	{
		// Green means enabled and red means disabled; the other four set...Switches methods follow
		// the same pattern.
		if (PlayerAPI.HealthInfinite.getIsEnabled())
			infHealthSwitch.setBackgroundResource(R.drawable.cm_circle_green);
		else
			infHealthSwitch.setBackgroundResource(R.drawable.cm_circle_red);
	}
	private void toggleInfHealth()
	{
		if (PlayerAPI.HealthInfinite.getIsEnabled())
		{
			PlayerAPI.HealthInfinite.disable();
		}
		else
		{
			// Maximum health is raised before infinite health is turned on; the disable branch
			// makes no call to lower it again.
			PlayerAPI.HealthMaximum.setMaximum();
			PlayerAPI.HealthInfinite.enable();	
		}
		
		// The indicator is repainted from a fresh query rather than from the branch taken.
		setInfHealthSwitches();
	}
	
	private void setInfManaSwitches()
	{
		if (PlayerAPI.ManaInfinite.getIsEnabled())
			infManaSwitch.setBackgroundResource(R.drawable.cm_circle_green);
		else
			infManaSwitch.setBackgroundResource(R.drawable.cm_circle_red);
	}
	private void toggleInfMana()
	{
		if (PlayerAPI.ManaInfinite.getIsEnabled())
		{
			PlayerAPI.ManaInfinite.disable();
		}
		else
		{
			// Same order as health: raise maximum mana, then enable.
			PlayerAPI.ManaMaximum.setMaximum();
			PlayerAPI.ManaInfinite.enable();	
		}
		setInfManaSwitches();
	}
	
	private void setFloatingButtonSwitches()
	{
		OctarineActivity octarine = getOctarineActivity();
		// With no activity the indicator keeps whatever background it already had.
		if (octarine == null)
			return;
		
		if (octarine.isFloatingButtonEnabled())
			floatingButtonSwitch.setBackgroundResource(R.drawable.cm_circle_green);
		else
			floatingButtonSwitch.setBackgroundResource(R.drawable.cm_circle_red);
	}
	private void toggleFloatingButton()
	{
		OctarineActivity octarine = getOctarineActivity();
		if (octarine == null)
			return;
		
		if (octarine.isFloatingButtonEnabled())
		{
			// Turning off both hides the live button and records the choice on the activity.
			octarine.getFloatingButton().dismiss();
			octarine.setFloatingButtonEnabled(false);
		}
		else
		{
			// Without overlay permission, the method only requests it and returns. The flag stays
			// false and the indicator is not repainted, so the user presses the toggle again after
			// granting.
			if (!octarine.hasFloatingPermissions())
			{
				octarine.requestFloatingPermission();
				return;
			}
			
			octarine.getFloatingButton().show();
			octarine.setFloatingButtonEnabled(true);
		}
		
		setFloatingButtonSwitches();
	}
	
	private void setInfFlySwitches()
	{
		if (PlayerAPI.getIsInfiniteFlyEnabled())
			infFlySwitch.setBackgroundResource(R.drawable.cm_circle_green);
		else
			infFlySwitch.setBackgroundResource(R.drawable.cm_circle_red);
	}
	private void toggleInfFly()
	{
		// The enable or disable choice comes from the queried state; infiniteFlyToggle is never
		// used.
		if (PlayerAPI.getIsInfiniteFlyEnabled())
			PlayerAPI.infiniteFlyDisable();
		else
			PlayerAPI.infiniteFlyEnable();
		setInfFlySwitches();
	}
	
	private void setFreeCraftSwitches()
	{
		if (PlayerAPI.getIsFreeCraftEnabled())
			freeCraftSwitch.setBackgroundResource(R.drawable.cm_circle_green);
		else
			freeCraftSwitch.setBackgroundResource(R.drawable.cm_circle_red);
	}
	private void toggleFreeCraft()
	{
		// Disabling is immediate, but enabling only opens a confirm dialog. The repaint below
		// therefore runs before the user answers and shows the earlier state. With no activity,
		// nothing is enabled.
		if (PlayerAPI.getIsFreeCraftEnabled())
			PlayerAPI.freeCraftDisable();
		else
		{
			OctarineActivity octarine = getOctarineActivity();
			if (octarine != null)
				octarine.showConfirmDialog(OctarineActivity.CONFIRM_DIALOG_FREE_CRAFT);
		}
		setFreeCraftSwitches();
	}
	
	private void setExtraDamageSwitches()
	{
		if (PlayerAPI.getIsExtraDamageEnabled())
			extraDamageSwitch.setBackgroundResource(R.drawable.cm_circle_green);
		else
			extraDamageSwitch.setBackgroundResource(R.drawable.cm_circle_red);
	}
	private void toggleExtraDamage()
	{
		// There is no native toggle for this feature, so the branch on the queried state is
		// required here.
		if (PlayerAPI.getIsExtraDamageEnabled())
			PlayerAPI.extraDamageDisable();
		else
			PlayerAPI.extraDamageEnable();
		setExtraDamageSwitches();
	}
}
