/*
 * Base for plist nodes; write appends the node's XML to a shared builder.
 */
package com.hpplay.sdk.source.serialize;

/**
 * 可序列化到 plist 的一项
 */
public abstract class StatItem {

    abstract void write(StringBuilder out);
}
