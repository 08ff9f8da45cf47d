package com.instabug.library;

/**
 * Stands in for the Instabug SDK's Feature: the features that can be turned on.
 */
public enum Feature {
    BE_USER_ATTRIBUTES
}
