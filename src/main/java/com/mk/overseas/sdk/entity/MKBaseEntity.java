package com.mk.overseas.sdk.entity;

/**
 * Base of the SDK's entities.
 */
public class MKBaseEntity {
}
