// Stand-in for the IronSource error type; the stand-in network never fails, so none is made.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
