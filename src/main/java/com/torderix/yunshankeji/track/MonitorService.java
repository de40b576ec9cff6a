/*
 * Empty service class with no fields, methods or behavior.
 */
package com.torderix.yunshankeji.track;

public class MonitorService {

}
