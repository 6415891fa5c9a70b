// Stand-in for the IronSource reward placement.
package com.ironsource.mediationsdk.model;

public class Placement {
}
