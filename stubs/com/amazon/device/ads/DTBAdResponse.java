// Stand-in for Amazon APS (com.amazon.device.ads.DTBAdResponse): a winning bid. This stand-in never bids,
// so none is ever made.
package com.amazon.device.ads;

public class DTBAdResponse {
}
