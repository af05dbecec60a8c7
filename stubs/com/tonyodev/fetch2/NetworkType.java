/* Stand-in for com.tonyodev.fetch2.NetworkType (not served here). */
package com.tonyodev.fetch2;

public enum NetworkType { ALL }
