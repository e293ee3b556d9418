package com.melterio.tone.clone;

/**
 * Declares no fields or methods and carries no behaviour.
 */
public class DataBindingTriggerClass {
}
