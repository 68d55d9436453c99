/*
 * Converts passenger, contact, passport, account-profile and companion models into rows of one
 * profiles table behind the content provider at Tables.Profiles.CONTENT_URI, and turns cursor rows
 * back into models. Most write paths first query for matching rows by first and last name, or by
 * profile_id for companions. They insert when nothing matches, update the single match through a
 * URI ending in its _id, and return null when several rows match. Dates of birth and passport
 * expirations go in as epoch milliseconds, with -1 for no date, and the readers map -1 back to an
 * unset date. Rows whose companion column is "1" are the logged-in user's companions, which
 * freshAllCompanion replaces as a set.
 */
package com.drarelio.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.drarelio.android.booking.helper.general.BookingHelper;
import com.drarelio.android.booking.models.passenger.LocContact;
import com.drarelio.android.booking.models.passenger.LocPassport;
import com.drarelio.android.booking.models.passenger.LocPax;
import com.drarelio.android.fragments.ufp.UserHelper;
import com.drarelio.android.models.json.Companion;
import com.pritarel.tma.middleware.account.TMAProfile;

import shared.lib.booking.app.core.common.util.MinMaxDob;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TableProfilesHelper {
	/**
	 * Builds a full passenger row. The title is written only when non-empty, so an update keeps a
	 * title already stored. A null pax yields values holding just an empty title, so the result is
	 * never empty.
	 */
	private ContentValues getPaxContentValues(LocPax pax){
		ContentValues values=new ContentValues();
		if(pax!=null){
			values.put("type", pax.type);
			values.put("first_name", pax.firstName);
			values.put("last_name", pax.lastName);
			if(pax.dateOfBirth!=null){
				values.put("dob", pax.dateOfBirth.getTime());
			}else{
				// -1 is the no-date marker that getAllPaxFromCursor checks before building a Date.
				values.put("dob", -1L);
			}
			if(!TextUtils.isEmpty(pax.title)){
				values.put("title", pax.title);
			}
			values.put("program_number", pax.programNumber);
			values.put("type", pax.type);
			values.put("companion", pax.companion);
			values.put("profile_id", pax.profileID);
			values.put("email", pax.email);
		}else{
			values.put("title", "");
		}
		return values;
	}
	
	/**
	 * Title and names are written only when non-empty, so updating an existing row never blanks
	 * them. Prefix and number are joined into the single home_phone column, which
	 * getContactModelFromCursor splits back apart.
	 */
	public ContentValues getContactContentValues(LocContact contact){
		ContentValues values=new ContentValues();
		if(contact!=null){
			if(!TextUtils.isEmpty(contact.title)){
				values.put("title", contact.title);
			}
			if(!TextUtils.isEmpty(contact.firstName)){
				values.put("first_name", contact.firstName);
			}
			if(!TextUtils.isEmpty(contact.lastName)){
				values.put("last_name", contact.lastName);
			}
			values.put("email", contact.email);
			values.put("home_phone", BookingHelper.joinPrefixAndPhone(contact.phonePrefix, contact.phone));
			values.put("street1", contact.street1);
			values.put("country", contact.country);
			values.put("city", contact.city);
			values.put("postal", contact.postalCode);
		}else{
			values.put("title", "");
		}
		return values;
	}
	
	/**
	 * Copies every profile field as the profile supplies it, without the Date-to-millis conversion
	 * used for pax and passport. The caller chooses the companion flag, and insertOrUpdateProfile
	 * and updateProfile both pass 0.
	 */
	public ContentValues getProfileContentValues(TMAProfile profile, int companion){
		ContentValues values=new ContentValues();
		if(profile!=null){
			values.put("title", profile.title);
			values.put("type", profile.paxType);
			values.put("last_name", profile.lastName);
			values.put("first_name", profile.firstName);
			values.put("dob", profile.birthDate);
			values.put("relation", profile.relation);
			values.put("nationality", profile.nationality);
			values.put("program_number", profile.programNumber);
			values.put("email", profile.email);
			values.put("home_phone", profile.homePhone);
			values.put("other_phone", profile.workPhone);
			values.put("street1", profile.address);
			values.put("street2", profile.address2);
			values.put("street3", profile.address3);
			values.put("country", profile.countryCode);
			values.put("city", profile.city);
			values.put("state", profile.provinceCode);
			values.put("postal", profile.postalCode);
			values.put("doc_type", profile.docType);
			values.put("passport", profile.passportNumber);
			values.put("issue_country", profile.passportIssuingCountry);
			values.put("expiration", profile.passportExpirationDate);
			values.put("residence", profile.countryOfResidence);
			values.put("companion", Integer.valueOf(companion));
			values.put("profile_id", profile.profileID);
			values.put("last_modified", Long.valueOf(profile.lastModified));
		}else{
			values.put("title", "");
		}
		return values;
	}
	
	/**
	 * Holds only document columns and no names, so these values cannot identify a person on their
	 * own. A null passport gives empty values.
	 */
	public ContentValues getPassportContentValues(LocPassport passport) {
		ContentValues values = new ContentValues();
		if(passport!=null){
			values.put("passport", passport.passportNumber);
			values.put("issue_country", passport.issuingCountry);
			values.put("doc_type", passport.docTypeCode);
			values.put("nationality", passport.nationality);
			if(passport.expirationDate!=null){
				values.put("expiration", passport.expirationDate.getTime());
			}else{
				values.put("expiration",-1L);
			}
		}
		return values;
	}
	
	/**
	 * Always inserts a new row and never checks for an existing profile_id, unlike
	 * insertOrUpdateCompanion. The passenger type is derived from the date of birth through
	 * getType.
	 */
	public Uri insertCompanion(Context context,Companion companion){
		LocPax pax=new LocPax();
		pax.companion="1";
		pax.dateOfBirth=companion.getDob();
		pax.email=companion.getEmail();
		pax.firstName=companion.getFirstName();
		pax.lastName=companion.getLastName();
		pax.profileID=companion.getProfileID();
		pax.title=companion.getTitle();
		pax.type=getType(companion.getDob());
		ContentValues values=getCompanionValues(pax);
		return context.getContentResolver().insert(Tables.Profiles.CONTENT_URI, values);
	}
	
	/**
	 * Each plain insert returns whatever row URI the provider reports, with no duplicate check.
	 */
	public Uri insertContact(Context context,LocContact contact){
		ContentValues values=getContactContentValues(contact);
		return context.getContentResolver().insert(Tables.Profiles.CONTENT_URI, values);
	}
	
	public Uri insertPax(Context context,LocPax pax){
		ContentValues values=getPaxContentValues(pax);
		return context.getContentResolver().insert(Tables.Profiles.CONTENT_URI, values);
	}
	
	public Uri insertProfile(Context context,TMAProfile profile, int companion){
		ContentValues values=getProfileContentValues(profile,companion);
		return context.getContentResolver().insert(Tables.Profiles.CONTENT_URI, values);
	}

	/**
	 * Matches on exact first and last name. With 0 matches it inserts, with exactly 1 it updates
	 * that row and returns its URI, and with 2 or more matches or a null cursor it writes nothing
	 * and returns null.
	 */
	public Uri insertOrUpdateContact(Context context, LocContact contact){
		Cursor cursor=null;
		try{
			cursor=context.getContentResolver().query(Tables.Profiles.CONTENT_URI,
					new String[]{"_id"},"first_name=? AND last_name=?",
					new String[]{contact.firstName,contact.lastName},null);
			
			ContentValues values=getContactContentValues(contact);
			// The null checks here keep a failed query from throwing, so it falls through to
			// return null.
			if(cursor!=null && cursor.getCount()==0){
				return context.getContentResolver().insert(Tables.Profiles.CONTENT_URI, values);
			}else if(cursor!=null && cursor.getCount()==1 && cursor.moveToFirst()){
				long rowid=cursor.getLong(cursor.getColumnIndex("_id"));
				// Appending the _id to the table URI addresses just the matched row, so update
				// needs no selection.
				Uri uri= Uri.withAppendedPath(Tables.Profiles.CONTENT_URI, String.valueOf(rowid));
				context.getContentResolver().update(uri, values, null, null);
				return uri;
			}
		}finally{
			// Runs on the early returns as well, so the cursor is closed on every path.
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * Same 0/1/many rule as insertOrUpdateContact, but any exception is printed and turned into a
	 * null return.
	 */
	public Uri insertOrUpdatePax(Context context, LocPax pax){
		Cursor cursor=null;
		try{
			cursor=context.getContentResolver().query(Tables.Profiles.CONTENT_URI,
					new String[]{"_id"},"first_name=? AND last_name=?",
					new String[]{pax.firstName,pax.lastName},null);
			
			ContentValues values=getPaxContentValues(pax);
			if(cursor.getCount()==0){
				return context.getContentResolver().insert(Tables.Profiles.CONTENT_URI, values);
			}else if(cursor.getCount()==1 && cursor.moveToFirst()){
				long rowid=cursor.getLong(cursor.getColumnIndex("_id"));
				Uri uri= Uri.withAppendedPath(Tables.Profiles.CONTENT_URI, String.valueOf(rowid));
				context.getContentResolver().update(uri, values, null, null);
				return uri;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * Writes companion 0, so updating a matched row also clears a companion flag it had.
	 */
	public Uri insertOrUpdateProfile(Context context, TMAProfile profile){
		Cursor cursor=null;
		try{
			cursor=context.getContentResolver().query(Tables.Profiles.CONTENT_URI,
					new String[]{"_id"},"first_name=? AND last_name=?",
					new String[]{profile.firstName,profile.lastName},null);
			ContentValues values=getProfileContentValues(profile,0);
			if(cursor.getCount()==0){
				return context.getContentResolver().insert(Tables.Profiles.CONTENT_URI, values);
			}else if(cursor.getCount()==1 && cursor.moveToFirst()){
				long rowid=cursor.getLong(cursor.getColumnIndex("_id"));
				Uri uri=Uri.withAppendedPath(Tables.Profiles.CONTENT_URI, String.valueOf(rowid));
				context.getContentResolver().update(uri, values, null, null);
				return uri;
			}
		}finally{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * The passport values carry no names, so the person is found by the separate names passed in.
	 * A row inserted on no match holds only passport columns.
	 */
	public Uri insertOrUpdatePassport(Context context, LocPassport passport,
			String firstname,String lastname) {
		Cursor cursor=null;
		try{
			cursor=context.getContentResolver().query(Tables.Profiles.CONTENT_URI,
					new String[]{"_id"},"first_name=? AND last_name=?",
					new String[]{firstname,lastname},null);
			ContentValues values=getPassportContentValues(passport);
			if(cursor.getCount()==0){
				return context.getContentResolver().insert(Tables.Profiles.CONTENT_URI, values);
			}else if(cursor.getCount()==1 && cursor.moveToFirst()){
				long rowid=cursor.getLong(cursor.getColumnIndex("_id"));
				Uri uri=Uri.withAppendedPath(Tables.Profiles.CONTENT_URI, String.valueOf(rowid));
				context.getContentResolver().update(uri, values, null, null);
				return uri;
			}
		}finally{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * Never inserts. The program number changes only when exactly one row has these names, and
	 * otherwise null is returned.
	 */
	public Uri UpdateProgramNumber(Context context, String firstname,
			String lastname,String programNumber) {
		Cursor cursor=null;
		try{
			cursor=context.getContentResolver().query(Tables.Profiles.CONTENT_URI,
					new String[]{"_id"},"first_name=? AND last_name=?",
					new String[]{firstname,lastname},null);
			// Only program_number goes into the values, so the update leaves every other column as
			// it was.
			ContentValues values=new ContentValues();
			if(cursor!=null && cursor.getCount()==1 && cursor.moveToFirst()){
				long rowid=cursor.getLong(cursor.getColumnIndex("_id"));
				Uri uri=Uri.withAppendedPath(Tables.Profiles.CONTENT_URI, String.valueOf(rowid));
				values.put("program_number", programNumber);
				context.getContentResolver().update(uri, values, null, null);
				return uri;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * Updates by known row id with no lookup and returns the number of rows the provider reports
	 * as changed.
	 */
	public int updatePax(Context context, LocPax pax, long rowId){
		ContentValues values=getPaxContentValues(pax);
		Uri uri=Uri.withAppendedPath(Tables.Profiles.CONTENT_URI, String.valueOf(rowId));
		return context.getContentResolver().update(uri, values, null, null);
	}

	public int updateContact(Context context, LocContact contact, long rowId){
		ContentValues values=getContactContentValues(contact);
		Uri uri=Uri.withAppendedPath(Tables.Profiles.CONTENT_URI, String.valueOf(rowId));
		return context.getContentResolver().update(uri, values, null, null);
	}
	
	/**
	 * Touches only passport columns of the row.
	 */
	public int updatePassport(Context context, LocPassport passport, long rowId){
		ContentValues values=getPassportContentValues(passport);
		Uri uri=Uri.withAppendedPath(Tables.Profiles.CONTENT_URI, String.valueOf(rowId));
		return context.getContentResolver().update(uri, values, null, null);
	}
	
	/**
	 * Like insertOrUpdateProfile, this writes companion 0 into the row.
	 */
	public int updateProfile(Context context, TMAProfile profile, long rowId){
		ContentValues values=getProfileContentValues(profile,0);
		Uri uri=Uri.withAppendedPath(Tables.Profiles.CONTENT_URI, String.valueOf(rowId));
		return context.getContentResolver().update(uri, values, null, null);
	}
	
	/**
	 * Reads every row from the first, whatever the cursor's position on entry, and leaves the
	 * cursor open for its owner. The cursor must hold every column read below.
	 */
	public List<LocPax> getAllPaxFromCursor(Cursor cursor){
		ArrayList<LocPax> paxs=new ArrayList<LocPax>();
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			do {
				LocPax pax=new LocPax();
				pax.rowId=cursor.getLong(cursor.getColumnIndex("_id"));
				pax.title=cursor.getString(cursor.getColumnIndex("title"));
				pax.firstName=cursor.getString(cursor.getColumnIndex("first_name"));
				pax.lastName=cursor.getString(cursor.getColumnIndex("last_name"));
				pax.type=cursor.getString(cursor.getColumnIndex("type"));
				pax.programNumber=cursor.getString(cursor.getColumnIndex("program_number"));
				pax.companion=cursor.getString(cursor.getColumnIndex("companion"));
				pax.profileID=cursor.getString(cursor.getColumnIndex("profile_id"));
				pax.email=cursor.getString(cursor.getColumnIndex("email"));
				// A stored -1 leaves dateOfBirth unassigned, and any other value, 0 included,
				// becomes new Date of that many milliseconds.
				long dob=cursor.getLong(cursor.getColumnIndex("dob"));
				// A row with empty first and last name gets no date of birth
				if(pax.firstName.equals("") && pax.lastName.equals("")){
					pax.dateOfBirth=null;
				}
				else if(dob!=-1)
					pax.dateOfBirth=new Date(dob);
				paxs.add(pax);
			} while (cursor.moveToNext());
		}
		return paxs;
	}

	/**
	 * Reads only the cursor's current row, so the caller must position the cursor first.
	 */
	public LocContact getContactModelFromCursor(Cursor cursor){
		LocContact contact=new LocContact();
		contact.rowId=cursor.getLong(cursor.getColumnIndex("_id"));
		contact.title=cursor.getString(cursor.getColumnIndex("title"));
		contact.firstName=cursor.getString(cursor.getColumnIndex("first_name"));
		contact.lastName=cursor.getString(cursor.getColumnIndex("last_name"));
		contact.email=cursor.getString(cursor.getColumnIndex("email"));
		contact.phone=cursor.getString(cursor.getColumnIndex("home_phone"));
		// Element 1 of the split always replaces phone. Element 0, when present, becomes
		// phonePrefix with a leading "+", so a prefix part p gives "+p".
		String[] result=BookingHelper.splitPrefixAndPhoneToArray(contact.phone);
		if(result[0]!=null){
			contact.phonePrefix="+"+result[0];
		}
		contact.phone=result[1];
		contact.street1=cursor.getString(cursor.getColumnIndex("street1"));
		contact.country=cursor.getString(cursor.getColumnIndex("country"));
		contact.city=cursor.getString(cursor.getColumnIndex("city"));
		contact.postalCode=cursor.getString(cursor.getColumnIndex("postal"));
		
		String companion=cursor.getString(cursor.getColumnIndex("companion"));
		// A row marked "1" counts as a login companion only while UserHelper reports a logged-in
		// user.
		if(UserHelper.getTMAUser()!=null && companion!=null && companion.equals("1")){
			contact.isLoginCompanion=true;
		}
		return contact;
	}
	
	/**
	 * Reads the current row. The passenger type comes from the shared "type" column.
	 */
	public LocPassport getPassportModelFromCursor(Cursor cursor){
		LocPassport passport=new LocPassport();
		passport.rowId=cursor.getLong(cursor.getColumnIndex("_id"));
		passport.paxType=cursor.getString(cursor.getColumnIndex("type"));
		passport.issuingCountry=cursor.getString(cursor.getColumnIndex("issue_country"));
		passport.passportNumber=cursor.getString(cursor.getColumnIndex("passport"));
		passport.docTypeCode=cursor.getString(cursor.getColumnIndex("doc_type"));
		passport.nationality=cursor.getString(cursor.getColumnIndex("nationality"));
		
		long expiration=cursor.getLong(cursor.getColumnIndex("expiration"));
		// -1 is the no-date marker written by getPassportContentValues, so the expiration stays
		// unset.
		if(expiration!=-1){
			passport.expirationDate=new Date(expiration);
		}
		return passport;
	}
	
	/**
	 * Keeps only rows whose companion column is exactly "1", and drops rows where it is null.
	 */
	public List<LocPax> getLoginedPaxFromCursor(Cursor cursor){
		List<LocPax> paxs=getAllPaxFromCursor(cursor);
		Iterator<LocPax> it=paxs.iterator();
		while(it.hasNext()){
			LocPax next=it.next();
			if(next.companion==null || !next.companion.equals("1")){
				it.remove();
			}
		}
		return paxs;
	}
	
	/**
	 * Deletes every companion row first, then upserts each companion by profile_id. A profile id
	 * of "-1", in any case, is skipped. One LocPax is reused, and every field is reassigned before
	 * each insertOrUpdateCompanion call reads it. getProfileID must not return null.
	 */
	public void freshAllCompanion(Context context,List<Companion> newCompanions){
		removeLoginCompanion(context);
		LocPax pax=new LocPax();
		for(int i=0;i<newCompanions.size();i++){
			if(!newCompanions.get(i).getProfileID().equalsIgnoreCase("-1")){
				pax.companion="1";
				pax.dateOfBirth=newCompanions.get(i).getDob();
				pax.email=newCompanions.get(i).getEmail();
				pax.firstName=newCompanions.get(i).getFirstName();
				pax.lastName=newCompanions.get(i).getLastName();
				pax.profileID=newCompanions.get(i).getProfileID();
				pax.title=newCompanions.get(i).getTitle();
				pax.type=getType(newCompanions.get(i).getDob());
				insertOrUpdateCompanion(context,pax);
			}
		}
	}
	
	/**
	 * Writes only identity columns. Title is written even when empty, unlike getPaxContentValues,
	 * and a null pax gives empty values.
	 */
	public ContentValues getCompanionValues(LocPax pax){
		ContentValues values = new ContentValues();
		if(pax!=null){
			values.put("companion", pax.companion);
			if(pax.dateOfBirth!=null){
				values.put("dob", pax.dateOfBirth.getTime());
			}else{
				values.put("dob", -1L);
			}
			values.put("email", pax.email);
			values.put("first_name", pax.firstName);
			values.put("last_name", pax.lastName);
			values.put("profile_id", pax.profileID);
			values.put("title", pax.title);
			values.put("type", pax.type);
		}
		return values;
	}
	
	/**
	 * Matches on profile_id rather than names, so a companion whose name changed still updates its
	 * existing row. Zero matches insert, one updates, and more return null.
	 */
	public Uri insertOrUpdateCompanion(Context context,LocPax pax){
		Cursor cursor=null;
		try{
			cursor=context.getContentResolver().query(Tables.Profiles.CONTENT_URI,
					new String[]{"_id"},"profile_id=? ",
					new String[]{pax.profileID},null);
			ContentValues values=getCompanionValues(pax);
			if(cursor.getCount()==0){
				return context.getContentResolver().insert(Tables.Profiles.CONTENT_URI, values);
			}else if(cursor.getCount()==1 && cursor.moveToFirst()){
				long rowid=cursor.getLong(cursor.getColumnIndex("_id"));
				Uri uri= Uri.withAppendedPath(Tables.Profiles.CONTENT_URI, String.valueOf(rowid));
				context.getContentResolver().update(uri, values, null, null);
				return uri;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * Deletes the companion rows one at a time through their _id URIs. The cursor is closed only
	 * after the loop ends.
	 */
	public void removeLoginCompanion(Context context){
		Cursor cursor=context.getContentResolver().query(Tables.Profiles.CONTENT_URI,
				new String[]{"_id","companion"},"companion = '1' ",null,null);
		// moveToNext from the initial position visits every returned row in turn.
		while(cursor!=null && cursor.moveToNext()){
			String id=cursor.getString(cursor.getColumnIndexOrThrow("_id"));
			Uri url=Uri.withAppendedPath(Tables.Profiles.CONTENT_URI, id);
			context.getContentResolver().delete(url,null, null);
		}
		if(cursor!=null&&!cursor.isClosed()){
			cursor.close();
		}
	}
	
	// Dates of birth after the child age limit count as child, all others as adult
	private String getType(Date date){
		// The limit is computed from today's date on each call. A birth date later than the "CHD"
		// limit, meaning a younger passenger, gives "CHD", while a null date gives "ADT".
		MinMaxDob dateUtils=new MinMaxDob(new Date()); 
		if(date!=null && date.getTime()>dateUtils.getAgeLimit("CHD"))
			return "CHD";
		else
			return "ADT";
	}
}
