/*
 * Serializable record of one metric event, queued in the session's trackerStack and posted field
 * by field by Connector until confirmed.
 */
package de.syvelin.model;

import java.io.Serializable;

public class TrackerObject implements Serializable {
	/**
	 * Model Tracker Object
	 * 
	 */

	private static final long serialVersionUID = 6498978002649005839L;
	public String appID;
	public String osID;
	public String marketID;
	public String device;
	public String device_os;
	public String appVersion;
	public String languageCode;
	public String trackerID;
	public String event = "9999";
	public String eventCreated;
	public String eventHint;

}
