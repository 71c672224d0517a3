/*
 * Empty implementation of ModuleLoader.ModuleMarker, with no members of its own.
 */
package app.module;

public class ModuleMarkerImpl implements ModuleLoader.ModuleMarker {
}
