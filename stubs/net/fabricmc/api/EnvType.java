/* Stand-in for Fabric Loader's environment type (not the real loader). */
package net.fabricmc.api;

public enum EnvType {
    CLIENT
}
