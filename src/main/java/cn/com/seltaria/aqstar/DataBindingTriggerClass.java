/*
 * Declares a public class with no members of its own.
 */
package cn.com.seltaria.aqstar;

public class DataBindingTriggerClass {
}
