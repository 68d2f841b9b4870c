/* Stand-in for the vendor native libraries libArc_Ide.so and libArc_proc.so: AddAirAutoActivity only loads them
 * (System.loadLibrary) and calls nothing in them; the recognition it needs is in hbg_remote_comm.c. */
typedef int arc_empty;
