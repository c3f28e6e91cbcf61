/*
 * Stand-in for the fiscal printer's native driver (libfptr), which drives a device that is not
 * here. One fptr_device per handle, with the memory of its device; each command that prints
 * appends its line to a journal file that a run can read.
 */
#ifndef FPTR_STANDIN_H
#define FPTR_STANDIN_H

#include <time.h>

/* Result codes: 0 is success; -3822 is the one the Java side names (the shift ran too long). */
#define FPTR_OK               0
#define FPTR_E_NOT_CONNECTED -1
#define FPTR_E_MODE          -2
#define FPTR_E_CHECK_STATE   -3
#define FPTR_E_NOT_PAID      -4
#define FPTR_E_VALUE         -5
#define FPTR_E_SHIFT_EXPIRED -3822

/* What a device keeps across connections: one per journal file and device address. */
typedef struct fptr_memory {
	char *key;
	int check_number;
	int shift_open, shift_number, shift_checks;
	double shift_total;
	time_t shift_start;
	struct fptr_memory *next;
} fptr_memory;

/* Modes: 0 select, 1 registration, 2 report without closing the shift (X), 3 closing it (Z). */
typedef struct fptr_device {
	char journal[4096];
	double shift_hours;       /* a shift open longer than this refuses new checks */
	char *settings;           /* the settings XML as put */
	int enabled;
	int mode, mode_wanted;
	char user_password[64];
	int result;
	/* properties the commands read */
	char *name, *caption;
	double price, quantity;
	int type_close, report_type, session_end;
	/* the open check */
	int check_open;
	double check_total, check_paid;
	/* the device's memory, from the time it is enabled */
	fptr_memory *mem;
} fptr_device;

fptr_device *fptr_create(const char *journal, double shift_hours);
void fptr_destroy(fptr_device *d);
void fptr_set_text(char **field, const char *value);
int fptr_enable(fptr_device *d, int enabled);
int fptr_set_mode(fptr_device *d);
int fptr_reset_mode(fptr_device *d);
int fptr_open_check(fptr_device *d);
int fptr_registration(fptr_device *d);
int fptr_print_string(fptr_device *d);
int fptr_payment(fptr_device *d);
int fptr_close_check(fptr_device *d);
int fptr_report(fptr_device *d);

#endif
