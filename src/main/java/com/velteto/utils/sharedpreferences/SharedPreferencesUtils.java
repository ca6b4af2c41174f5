/*
 * Wraps one SharedPreferences store, chosen once in the constructor: a blank name selects the
 * default preferences, otherwise a private file with that name. Every setter, remove and clearAll
 * opens a fresh editor and commits synchronously, so each call is a separate blocking write.
 * String arrays are saved as one string joined by a delimiter, a comma by default, and split again
 * on read.
 */
package com.velteto.utils.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velteto.utils.string.StringUtils;

import java.util.Map;

@SuppressWarnings({"unused", "WeakerAccess"})
public class SharedPreferencesUtils
{
	private String name = "";

	private SharedPreferences preferences = null;

	public static final String DELIM = ",";

	public SharedPreferencesUtils(String name, Context context)
	{
		this.name = name;
		// name must be assigned first, because getSharedPreferences chooses the store from it.
		preferences = getSharedPreferences(context);
	}

	public void clearAll()
	{
		getEditor().clear().commit();
	}

	public Map<String, ?> getAll()
	{
		return preferences.getAll();
	}

	public boolean getBoolean(String key, boolean def)
	{
		return preferences.getBoolean(key, def);
	}

	// Each call returns a new editor, and its changes persist only after commit or apply.
	public SharedPreferences.Editor getEditor()
	{
		return preferences.edit();
	}

	public float getFloat(String key, float def)
	{
		return preferences.getFloat(key, def);
	}

	public int getInt(String key, int def)
	{
		return preferences.getInt(key, def);
	}

	public long getLong(String key, long def)
	{
		return preferences.getLong(key, def);
	}

	public SharedPreferences getSharedPreferences(Context context)
	{
		return StringUtils.isEmptyOrWhiteSpaces(name) ?
				PreferenceManager.getDefaultSharedPreferences(context) :
				context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String def)
	{
		return preferences.getString(key, def);
	}

	public String[] getStringArray(String key, String[] defaultValue)
	{
		return getStringArrayPref(key, defaultValue, DELIM);
	}

	public String[] getStringArrayPref(String key, String[] defaultValue, String delim)
	{
		String value = getString(key, null);

		// A missing or empty value returns the default. split treats delim as a regex and drops
		// trailing empty strings, so {"a", "", ""} is stored as "a,," and reads back as {"a"},
		// while {"a", "b,c"} reads back as three elements.
		if (value != null && value.length() > 0)
		{
			return value.split(delim);
		}

		else
		{
			return defaultValue;
		}
	}

	public void remove(String key)
	{
		getEditor().remove(key).commit();
	}

	public void setBoolean(String key, boolean value)
	{
		SharedPreferences.Editor edit = getEditor();
		edit.putBoolean(key, value);
		edit.commit();
	}

	public void setFloat(String key, float value)
	{
		SharedPreferences.Editor edit = getEditor();
		edit.putFloat(key, value);
		edit.commit();
	}

	public void setInt(String key, int value)
	{
		SharedPreferences.Editor edit = getEditor();
		edit.putInt(key, value);
		edit.commit();
	}

	public void setLong(String key, long value)
	{
		SharedPreferences.Editor edit = getEditor();
		edit.putLong(key, value);
		edit.commit();
	}

	public void setString(String key, String value)
	{
		SharedPreferences.Editor edit = getEditor();
		edit.putString(key, value);
		edit.commit();
	}

	public void setStringArray(String key, String[] values)
	{
		setStringArray(key, values, DELIM);
	}

	public void setStringArray(String key, String[] values, String delim)
	{
		// A null array leaves the stored value unchanged; an empty array stores "", which later
		// reads back as the default.
		if (null == values)
		{
			return;
		}

		else
		{
			StringBuilder sb = new StringBuilder();

			for (int i = 0; i < values.length; i++)
			{
				if (i > 0)
					sb.append(delim);

				sb.append(values[i]);
			}

			setString(key, sb.toString());
		}
	}
}
