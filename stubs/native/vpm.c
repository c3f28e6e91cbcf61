/* Stand-in for the native library of the remote fiscal service's SDK, which RecJournalVpm loads by
 * name; the Java stand-in in stubs/com/libvpm does the work, so this library only has to load. */
int vpm_stand_in;
