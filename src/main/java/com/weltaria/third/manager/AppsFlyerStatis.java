package com.weltaria.third.manager;

import java.util.ArrayList;

/**
 * AppUserTimeConfig.json: the online-time marks of phones and pads.
 */
public class AppsFlyerStatis {
	/**
	 * No setters; both lists are filled only by deserialisation.
	 */
	private ArrayList<EventItem> phone;
	private ArrayList<EventItem> pad;

	public ArrayList<EventItem> getPhone() {
		return phone;
	}

	public ArrayList<EventItem> getPad() {
		return pad;
	}

	/**
	 * One online-time mark with the events sent at it.
	 */
	public static class EventItem {
		/** Online minutes at which the events are sent. */
		private int minTime;
		/** Level numbers. */
		private ArrayList<String> events;

		public int getMinTime() {
			return minTime;
		}

		public ArrayList<String> getEvents() {
			return events;
		}
	}
}
