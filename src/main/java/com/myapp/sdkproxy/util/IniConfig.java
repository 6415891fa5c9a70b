/*
 * Parses INI-style text into ordered sections of string key/value pairs kept in memory. Keys
 * before any header go into a root section named "." and are stored there. getValue with a section
 * falls back to root for missing keys, and toString writes everything back out as text.
 */
package com.myapp.sdkproxy.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * INI配置文件管理类
 */
public class IniConfig
{
	private Map<String, Map<String, String>> sections;

	public IniConfig(String content)
	{
		sections = new LinkedHashMap<String, Map<String, String>>();

		String name = ".";
		sections.put(name, new LinkedHashMap<String, String>());

		// Splitting on each \r or \n alone turns CRLF into an extra empty line, which parseLine
		// skips.
		String[] lines = content.split("[\r\n]");
		for (String line : lines)
		{
			// The returned name carries the current section on to the next line.
			name = parseLine(name, line.trim());
		}
	}

	private String parseLine(String section, String line)
	{
		line = line.trim();
		if (line.length() == 0 || line.startsWith("#"))
		{
			return section;
		}
		else if (line.matches("\\[.*\\]"))
		{
			// A repeated header reopens the existing section, so its keys merge; "[ a ]" gives
			// section "a".
			String newSection = line.replaceFirst("\\[(.*)\\]", "$1").trim();
			if (!sections.containsKey(newSection))
			{
				sections.put(newSection, new LinkedHashMap<String, String>());
			}
			section = newSection;
		}
		else if (line.matches(".*=.*"))
		{
			// Splits at the first '=', so "url=a=b" yields key "url" and value "a=b"; a repeated
			// key overwrites the earlier value, and lines that are neither header nor pair are
			// dropped.
			int i = line.indexOf('=');
			String name = line.substring(0, i).trim();
			String value = line.substring(i + 1).trim();
			sections.get(section).put(name, value);
		}
		return section;
	}

	public String getValue(String name)
	{
		if (sections.containsKey("."))
		{
			return sections.get(".").get(name);
		}
		return null;
	}

	public String getValue(String section, String name)
	{
		if (section == null || section.length() == 0)
		{
			section = ".";
		}

		if (sections.containsKey(section))
		{
			Map<String, String> s;
			if (sections.get(section).containsKey(name))
			{
				s = sections.get(section);
			}
			else if (!section.equals(".") && sections.get(".").containsKey(name))
			{
				s = sections.get(".");
			}
			else
			{
				return null;
			}
			return s.get(name);
		}
		return null;
	}

	public Map<String, String> getSection(String section)
	{
		if (sections.containsKey(section))
		{
			// Returns the stored map itself, so changes to it change this config.
			return sections.get(section);
		}
		return null;
	}

	@Override
	public String toString()
	{
		StringBuffer content = new StringBuffer();
		for (Map.Entry<String, Map<String, String>> entry : sections.entrySet())
		{
			// Root prints as "[.]", which parses back into the root section.
			content.append("[" + entry.getKey() + "]\r\n");
			for (Map.Entry<String, String> e : entry.getValue().entrySet())
			{
				content.append(e.getKey() + " = " + e.getValue() + "\r\n");
			}
			content.append("\r\n");
		}
		return content.toString();
	}
}
