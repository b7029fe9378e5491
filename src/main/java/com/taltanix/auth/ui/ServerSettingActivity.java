/*
 * Lets the user set a main server address and port, an optional standby address and port, and
 * whether SSL is used, all kept through SettingManager. onCreate reads the stored flags, sets both
 * toggles, shows or hides the standby rows, then fills the edit fields. The SSL toggle changes
 * NetManager's protocol and stores the flag at once. The standby toggle only changes what is shown
 * and which checks apply when the confirm menu item runs saveServerSettings. That method hands
 * valid values to the auth API and closes the screen.
 */
package com.taltanix.auth.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.taltanix.base.net.base.NetManager;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.base.utils.CommonUtils;
import com.taltanix.base.utils.ToastUtils;
import com.taltanix.mpublic.base.BaseToolbarActivity;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

public class ServerSettingActivity extends BaseToolbarActivity
{
	private EditText serverIp1Edit;
	
	private EditText serverPort1Edit;
	
	private EditText serverIp2Edit;
	
	private EditText serverPort2Edit;
	
	private ToggleButton standbyToggle;
	
	private ToggleButton sslToggle;
	
	private boolean useStandbyIp;
	
	private boolean useSsl;
	
	private TextView serverIp1Label;
	
	private TextView serverIp2Label;
	
	private LinearLayout serverIp2Layout;
	
	private View standbyLine;
	
	/**
	 * Standby on hides the divider line and shows both labels and the second address row; off does
	 * the reverse. onCreate repeats the same visibility rules, so a change here must be made there
	 * too.
	 */
	private CompoundButton.OnCheckedChangeListener standbyListener = new CompoundButton.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			useStandbyIp = isChecked;
			if (useStandbyIp)
			{
				standbyLine.setVisibility(View.GONE);
				serverIp1Label.setVisibility(View.VISIBLE);
				serverIp2Label.setVisibility(View.VISIBLE);
				serverIp2Layout.setVisibility(View.VISIBLE);
			}
			else
			{
				standbyLine.setVisibility(View.VISIBLE);
				serverIp1Label.setVisibility(View.GONE);
				serverIp2Label.setVisibility(View.GONE);
				serverIp2Layout.setVisibility(View.GONE);
			}
		}
	};
	
	private CompoundButton.OnCheckedChangeListener sslListener = new CompoundButton.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			useSsl = isChecked;
			if (useSsl)
			{
				NetManager.getInstance().setProtocol("https://");
			}
			else
			{
				NetManager.getInstance().setProtocol("http://");
			}
			SettingManager.getInstance().setValue(SettingManager.SettingKey.USE_SSL, String.valueOf(useSsl));
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serversetting);
		setTextRight(R.string.serversetting);
		// The intercom API can be absent, so it is only told to stop using its key events when
		// present.
		if(Api.getApiIntercom() != null)
		{
		    Api.getApiIntercom().setUseIntercomKeyEvent(false);
		}
		serverIp1Edit = (EditText)findViewById(R.id.serversetting_ip1);
		serverPort1Edit = (EditText)findViewById(R.id.serversetting_port1);
		serverIp2Edit = (EditText)findViewById(R.id.serversetting_ip2);
		serverPort2Edit = (EditText)findViewById(R.id.serversetting_port2);
		standbyToggle = (ToggleButton)findViewById(R.id.toggleButton_standby_IP);
		sslToggle = (ToggleButton)findViewById(R.id.toggle_button_ssl);
		serverIp1Label = (TextView)findViewById(R.id.ip_serve_1);
		serverIp2Label = (TextView)findViewById(R.id.ip_serve_2);
		serverIp2Layout = (LinearLayout)findViewById(R.id.ip_serve_2_setting);
		standbyLine = findViewById(R.id.toggleButton_line);
		// A missing or empty value counts as "false". Boolean.parseBoolean is true only for "true"
		// in any letter case, so any other text, such as "yes", also gives false.
		String useStandbyIpStr = SettingManager.getInstance().getValue(SettingManager.SettingKey.USE_STANDBY_IP);
		if (TextUtils.isEmpty(useStandbyIpStr))
		{
			useStandbyIpStr = "false";
		}
		String useSslStr = SettingManager.getInstance().getValue(SettingManager.SettingKey.USE_SSL);
		if (TextUtils.isEmpty(useSslStr))
		{
			useSslStr = "false";
		}
		useStandbyIp = Boolean.parseBoolean(useStandbyIpStr);
		useSsl = Boolean.parseBoolean(useSslStr);
		// Each toggle is set before its listener is attached, so restoring the stored state does
		// not fire the listener, rewrite USE_SSL or reset the protocol.
		standbyToggle.setChecked(useStandbyIp);
		standbyToggle.setOnCheckedChangeListener(standbyListener);
		sslToggle.setChecked(useSsl);
		sslToggle.setOnCheckedChangeListener(sslListener);
		if (useStandbyIp)
		{
			standbyLine.setVisibility(View.GONE);
			serverIp1Label.setVisibility(View.VISIBLE);
			serverIp2Label.setVisibility(View.VISIBLE);
			serverIp2Layout.setVisibility(View.VISIBLE);
		}
		else
		{
			standbyLine.setVisibility(View.VISIBLE);
			serverIp1Label.setVisibility(View.GONE);
			serverIp2Label.setVisibility(View.GONE);
			serverIp2Layout.setVisibility(View.GONE);
		}
		loadServerFields();
	}
	
	/**
	 * The standby fields are filled even while hidden, so turning standby on shows the stored
	 * values.
	 */
	private void loadServerFields()
	{
		serverIp1Edit.setText(SettingManager.getInstance().getValue(SettingManager.SettingKey.SERVER_IP1));
		serverPort1Edit.setText(SettingManager.getInstance().getValue(SettingManager.SettingKey.SERVER_PORT1));
		serverIp2Edit.setText(SettingManager.getInstance().getValue(SettingManager.SettingKey.SERVER_IP2));
		serverPort2Edit.setText(SettingManager.getInstance().getValue(SettingManager.SettingKey.SERVER_PORT2));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu1)
	{
		getMenuInflater().inflate(R.menu.auth_menu_server_setting_activity, menu1);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    // Only the confirm item saves; every item is still passed to the superclass.
	    if(item.getItemId() == R.id.serversetting_sure)
	    {
	        saveServerSettings();
	    }

	    return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Checks run in order: no field empty, main domain, standby domain, main port, standby port.
	 * The first failure shows a toast and the screen stays open. With standby off only the main
	 * fields are checked, but the standby fields are still passed on as typed.
	 */
	private void saveServerSettings()
	{
		String serverIp1Str = serverIp1Edit.getText().toString();
		String serverPort1Str = serverPort1Edit.getText().toString();
		String serverIp2Str = serverIp2Edit.getText().toString();
		String serverPort2Str = serverPort2Edit.getText().toString();
		if (useStandbyIp)
		{
			if (!serverIp1Str.isEmpty() && !serverPort1Str.isEmpty() && !serverIp2Str.isEmpty()
				&& !serverPort2Str.isEmpty())
			{
				if (CommonUtils.isValidDomain(serverIp1Str))
				{
					if (CommonUtils.isValidDomain(serverIp2Str))
					{
						// parsePort returns -1 for text such as "80a" or for a value beyond int
						// range; only 0 to 65535 passes the check below.
						int port1 = parsePort(serverPort1Str);
						// For example "70000" parses but is above 65535, so the main port message
						// is shown.
						if (port1 < 0 || port1 > 65535)
						{
							ToastUtils.show(getString(R.string.incorrect_main_port));
							return;
						}
						else
						{
							int port2 = parsePort(serverPort2Str);
							if (port2 < 0 || port2 > 65535)
							{
								ToastUtils.show(getString(R.string.incorrect_backup_port));
								return;
							}
							else
							{
								Api.getApiAuth()
									.saveServerUrlData(serverIp1Str, serverPort1Str, serverIp2Str, serverPort2Str,
										useStandbyIp);
								finish();
							}
						}
					}
					else
					{
						ToastUtils.showRes(R.string.incorrect_backup_domain);
						return;
					}
				}
				else
				{
					ToastUtils.showRes(R.string.incorrect_main_domain);
					return;
				}
			}
			else
			{
				ToastUtils.showRes(R.string.domain_and_port_cannot_be_null);
			}
		}
		else
		{
			// Standby off: only the main address and port decide whether the save goes ahead.
			if (!serverIp1Str.isEmpty() && !serverPort1Str.isEmpty())
			{
				if(CommonUtils.isValidDomain(serverIp1Str))
				{
				    int port = parsePort(serverPort1Str);
				    if (port < 0 || port > 65535)
				    {
				        ToastUtils.show(getString(R.string.incorrect_port));
				        return;
				    }
				    else
				    {
				        Api.getApiAuth().saveServerUrlData(serverIp1Str, serverPort1Str, serverIp2Str, serverPort2Str, useStandbyIp);
				        finish();
				    }
				}
				else
				{
				    ToastUtils.show(getString(R.string.incorrect_domain));
				    return;
				}
			}
			else
			{
				ToastUtils.showRes(R.string.domain_and_port_cannot_be_null);
			}
		}
		// finish() does not end this method, so this runs after a successful save and after the
		// empty-field toast, but not after any early return.
		NetManager.getInstance().setUseSsl(useSsl);
	}
	
	/**
	 * Any text Integer.parseInt rejects, such as "" or " 80", becomes -1. Negative numbers such as
	 * "-5" parse and are caught by the callers' range check.
	 */
	private int parsePort(String portStr)
	{
		try
		{
			return Integer.parseInt(portStr);
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}
}
