/*
 * Stand-in for the fiscal printer's native driver (libfptr): the device's state and its commands.
 * The journal gets one line per printed thing:
 *   DEVICE Model=.. Port=.. MACAddress=..      when the device is enabled
 *   OPEN <check> SHIFT <shift>
 *   ITEM <name>|<price>|<quantity>|<sum>
 *   TEXT <caption>
 *   PAYMENT <type>|<sum>
 *   CLOSE <check> TOTAL <total>
 *   REPORT X|Z SHIFT <shift> CHECKS <count> TOTAL <total>
 */
#include <math.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "fptr.h"

static void journal(fptr_device *d, const char *fmt, ...)
{
	FILE *f = fopen(d->journal, "a");
	va_list ap;
	if (f == NULL)
		return;
	va_start(ap, fmt);
	vfprintf(f, fmt, ap);
	va_end(ap);
	fputc('\n', f);
	fclose(f);
}

static int done(fptr_device *d, int result)
{
	d->result = result;
	return result;
}

/* The text of <value name="key">...</value> in the settings XML, into out. */
static const char *setting(fptr_device *d, const char *key, char *out, size_t n)
{
	char tag[128];
	const char *s, *e;
	out[0] = 0;
	snprintf(tag, sizeof tag, "name=\"%s\">", key);
	if (d->settings == NULL || (s = strstr(d->settings, tag)) == NULL)
		return out;
	s += strlen(tag);
	if ((e = strstr(s, "</value>")) != NULL && (size_t)(e - s) < n) {
		memcpy(out, s, e - s);
		out[e - s] = 0;
	}
	return out;
}

static double money(double v)
{
	return round(v * 100) / 100;
}

static fptr_memory *memories;

/* The memory of the device that d's settings address, kept for the life of the process. */
static fptr_memory *memory(fptr_device *d)
{
	char key[4352], port[64], mac[64];
	fptr_memory *m;
	snprintf(key, sizeof key, "%s|%s|%s", d->journal, setting(d, "Port", port, sizeof port),
		setting(d, "MACAddress", mac, sizeof mac));
	for (m = memories; m != NULL; m = m->next)
		if (strcmp(m->key, key) == 0)
			return m;
	if ((m = calloc(1, sizeof *m)) == NULL || (m->key = strdup(key)) == NULL) {
		free(m);
		return NULL;
	}
	m->next = memories;
	return memories = m;
}

fptr_device *fptr_create(const char *journal, double shift_hours)
{
	fptr_device *d = calloc(1, sizeof *d);
	if (d == NULL)
		return NULL;
	snprintf(d->journal, sizeof d->journal, "%s", journal);
	d->shift_hours = shift_hours;
	return d;
}

void fptr_destroy(fptr_device *d)
{
	free(d->settings);
	free(d->name);
	free(d->caption);
	free(d);
}

void fptr_set_text(char **field, const char *value)
{
	free(*field);
	*field = strdup(value ? value : "");
}

int fptr_enable(fptr_device *d, int enabled)
{
	char model[64], port[64], mac[64];
	if (enabled && (d->settings == NULL || (d->mem = memory(d)) == NULL))
		return done(d, FPTR_E_NOT_CONNECTED);
	if (enabled && !d->enabled)
		journal(d, "DEVICE Model=%s Port=%s MACAddress=%s", setting(d, "Model", model, sizeof model),
			setting(d, "Port", port, sizeof port), setting(d, "MACAddress", mac, sizeof mac));
	d->enabled = enabled;
	return done(d, FPTR_OK);
}

int fptr_set_mode(fptr_device *d)
{
	if (!d->enabled)
		return done(d, FPTR_E_NOT_CONNECTED);
	if (d->check_open)
		return done(d, FPTR_E_CHECK_STATE);
	d->mode = d->mode_wanted;
	return done(d, FPTR_OK);
}

int fptr_reset_mode(fptr_device *d)
{
	if (!d->enabled)
		return done(d, FPTR_E_NOT_CONNECTED);
	if (d->check_open)
		return done(d, FPTR_E_CHECK_STATE);
	d->mode = 0;
	return done(d, FPTR_OK);
}

int fptr_open_check(fptr_device *d)
{
	if (!d->enabled)
		return done(d, FPTR_E_NOT_CONNECTED);
	if (d->mode != 1)
		return done(d, FPTR_E_MODE);
	if (d->check_open)
		return done(d, FPTR_E_CHECK_STATE);
	if (d->mem->shift_open && difftime(time(NULL), d->mem->shift_start) >= d->shift_hours * 3600)
		return done(d, FPTR_E_SHIFT_EXPIRED);
	if (!d->mem->shift_open) {
		d->mem->shift_open = 1;
		d->mem->shift_number++;
		d->mem->shift_start = time(NULL);
		d->mem->shift_checks = 0;
		d->mem->shift_total = 0;
	}
	d->check_open = 1;
	d->mem->check_number++;
	d->check_total = d->check_paid = 0;
	journal(d, "OPEN %d SHIFT %d", d->mem->check_number, d->mem->shift_number);
	return done(d, FPTR_OK);
}

int fptr_registration(fptr_device *d)
{
	double sum;
	if (!d->enabled)
		return done(d, FPTR_E_NOT_CONNECTED);
	if (!d->check_open)
		return done(d, FPTR_E_CHECK_STATE);
	if (d->price < 0 || d->quantity <= 0)
		return done(d, FPTR_E_VALUE);
	sum = money(d->price * d->quantity);
	d->check_total = money(d->check_total + sum);
	journal(d, "ITEM %s|%.2f|%.3f|%.2f", d->name ? d->name : "", d->price, d->quantity, sum);
	return done(d, FPTR_OK);
}

int fptr_print_string(fptr_device *d)
{
	if (!d->enabled)
		return done(d, FPTR_E_NOT_CONNECTED);
	journal(d, "TEXT %s", d->caption ? d->caption : "");
	return done(d, FPTR_OK);
}

/* Pays what is still due on the open check, by the payment type put as TypeClose. */
int fptr_payment(fptr_device *d)
{
	double due;
	if (!d->enabled)
		return done(d, FPTR_E_NOT_CONNECTED);
	if (!d->check_open)
		return done(d, FPTR_E_CHECK_STATE);
	due = money(d->check_total - d->check_paid);
	d->check_paid = d->check_total;
	journal(d, "PAYMENT %d|%.2f", d->type_close, due);
	return done(d, FPTR_OK);
}

int fptr_close_check(fptr_device *d)
{
	if (!d->enabled)
		return done(d, FPTR_E_NOT_CONNECTED);
	if (!d->check_open)
		return done(d, FPTR_E_CHECK_STATE);
	if (d->check_paid < d->check_total)
		return done(d, FPTR_E_NOT_PAID);
	d->check_open = 0;
	d->mem->shift_checks++;
	d->mem->shift_total = money(d->mem->shift_total + d->check_total);
	journal(d, "CLOSE %d TOTAL %.2f", d->mem->check_number, d->check_total);
	return done(d, FPTR_OK);
}

/* Report type 2 is the X report (mode 2), type 1 the Z report (mode 3), which closes the shift. */
int fptr_report(fptr_device *d)
{
	int z = d->report_type == 1;
	if (!d->enabled)
		return done(d, FPTR_E_NOT_CONNECTED);
	if (d->report_type != 1 && d->report_type != 2)
		return done(d, FPTR_E_VALUE);
	if (d->mode != (z ? 3 : 2))
		return done(d, FPTR_E_MODE);
	journal(d, "REPORT %s SHIFT %d CHECKS %d TOTAL %.2f", z ? "Z" : "X", d->mem->shift_number,
		d->mem->shift_checks, d->mem->shift_total);
	if (z) {
		d->mem->shift_open = 0;
		d->mem->shift_checks = 0;
		d->mem->shift_total = 0;
	}
	return done(d, FPTR_OK);
}
