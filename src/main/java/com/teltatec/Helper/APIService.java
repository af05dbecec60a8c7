/*
 * An empty public class that declares no fields, methods or behavior.
 */
package com.teltatec.Helper;

public class APIService {
}
