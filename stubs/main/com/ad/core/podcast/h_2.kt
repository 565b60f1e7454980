// Stand-in for the vendor ad SDK's podcast manager (not served; the app knows it by a hidden name):
// the app only hands it to its download listeners, so it holds nothing.
package com.ad.core.podcast

class h_2
