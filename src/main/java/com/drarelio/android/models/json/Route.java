/*
 * Holds a route's origin, destination, carrier and a list of path strings.
 */
package com.drarelio.android.models.json;

import java.util.List;

public class Route {
	public String origin;
	public String destination;
	public String carrier;
	public List<String> paths;
}
