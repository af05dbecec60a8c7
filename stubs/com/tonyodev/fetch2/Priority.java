/* Stand-in for com.tonyodev.fetch2.Priority (not served here). */
package com.tonyodev.fetch2;

public enum Priority { HIGH }
