// Stand-in for the Vungle SDK (an ad network, not served by the registries): the play options of an ad; the stand-in
// plays with the defaults.
package com.vungle.warren;

public class AdConfig {
}
