// Stand-in for the IronSource error type: the stand-in network makes one only for a failed banner load.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
