/*
 * Resolves IRI references against an optional absolute base and removes "." and ".." path
 * segments. The nested IRI class splits a string into scheme, authority, path segments, query and
 * fragment, and toString joins them back. The constructor parses the base and normalizes its path
 * once. resolveIRI parses each reference and chooses which parts come from the reference and which
 * from the base. It then runs removeDotSegments on any new path and rebuilds the string. Without a
 * base, references are only normalized.
 */
package com.ibm.iodt.sor.query;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * This class is used for resolving relative IRI against a base IRI and
 * removing dot segments from the path.
 * 
 * This class assumes the input strings can be parsed from left to right without
 * ambiguity.
 *
 */
public class BaseIRIResolver {
	/**
	 * Parsed form of an IRI. A null field means that part is absent; path is always an array, and
	 * a first element of "" means the path starts with "/".
	 */
	protected static class IRI {
		public String scheme;
		public String authority;
		public String[] path; 
		public String query;
		public String fragment;

		
		public IRI() {
			
		}
		
		public IRI(String iri) {
			int begin = 0;
			
			int index = iri.indexOf(':');
			if (index != -1) {
				char ch = iri.charAt(0);
				// Text before the first ':' is a scheme only if it starts with a letter and
				// contains only letters, digits, '+', '-' or '.'; for "a/b:c" the '/' fails this
				// test, so the whole string stays path.
				if (((ch >= 'A') && (ch <= 'Z')) || ((ch >= 'a') && (ch <= 'z'))) {
					boolean flag = true;
					for (int i=1; i<index; i++) {
						ch = iri.charAt(i);
						if (	!(((ch >= 'A') && (ch <= 'Z')) || 
							((ch >= 'a') && (ch <= 'z')) || 
							((ch >= '0') && (ch <= '9')) || 
							(ch == '+') || (ch == '-') || (ch == '.'))) 
						{
							flag = false;
							break;
						}
					}
					
					if (flag) {
						scheme = iri.substring(0, index);
						begin = index + 1;
					}
				}
			}
			
			// The authority runs from after "//" up to the first '/', '?' or '#', or to the end of
			// the string.
			if ((iri.length() >= (begin+2)) && (iri.charAt(begin) == '/') && (iri.charAt(begin+1) == '/')) {
				begin += 2;
				int end = iri.length();
				index = iri.indexOf('/', begin);
				if ((index != -1) && (index < end)) {
					end = index;
				}
				index = iri.indexOf('?', begin);
				if ((index != -1) && (index < end)) {
					end = index;
				}
				index = iri.indexOf('#', begin);
				if ((index != -1) && (index < end)) {
					end = index;
				}					
				
				authority = iri.substring(begin, end);
				begin = end;
			}
			
			int end = iri.length();
			index = iri.indexOf('?', begin);
			if ((index != -1) && (index < end)) {
				end = index;
			}
			index = iri.indexOf('#', begin);
			if ((index != -1) && (index < end)) {
				end = index;
			}			
			
			// The limit -1 keeps trailing empty segments, so "/a/" gives ["", "a", ""] and an
			// empty path gives [""].
			path = iri.substring(begin, end).split("/", -1);
			begin = end;
			
			if ((iri.length() >= begin+1) && (iri.charAt(begin) == '?')) {
				begin++;
				end = iri.length();
				index = iri.indexOf('#', begin);
				if ((index != -1) && (index < end)) {
					end = index;
				}				
				query = iri.substring(begin, end);
				begin = end;
			}			
			
			if ((iri.length() >= begin+1) && (iri.charAt(begin) == '#')) {
				begin++;
				fragment = iri.substring(begin);
			}			
		}
		
		public String toString() {
			StringBuffer sb = new StringBuffer();
			if (scheme != null) {
				sb.append(scheme);
				sb.append(":");
			}
			if (authority != null) {
				sb.append("//");
				sb.append(authority);
			}
			for(int i=0; i<path.length; i++) {
				if (i > 0) {
					sb.append("/");
				}
				sb.append(path[i]);
			}
			if (query != null) {
				sb.append("?");
				sb.append(query);
			}
			if (fragment != null) {
				sb.append("#");
				sb.append(fragment);
			}
			return sb.toString();
		}
	}

    private static Logger log = Logger.getLogger(BaseIRIResolver.class);	

	/**
	 * Null when no base was given; resolveIRI then only normalizes.
	 */
	protected IRI base = null;
	
	/**
	 * The constructor with no parameters will use relative IRI,
	 * which means it can not resolve full IRI from relative
	 * IRI. The IRI will only be normalized.
	 */
	public BaseIRIResolver() {
	}
	
	/**
	 * The base must have a scheme. Its path is normalized here once, so resolveIRI can copy
	 * base.path without normalizing it again.
	 */
	public BaseIRIResolver(String baseString) {
		base = new IRI(baseString);
		if (base.scheme == null) {
			throw new SORRuntimeException("The specified base IRI is not absolute: <" + baseString + ">");
		}
		if (base.fragment != null) {
			log.warn("The base IRI can not have an fragment part. The given fragment part is ignored.");
		}
		
		base.path = removeDotSegments(base.path);

	}
	
	/**
	 * The fragment always comes from the reference. A reference with a scheme, or with an
	 * authority, keeps its own path and query.
	 */
	public String resolveIRI(String iriString) {
		IRI iri = new IRI(iriString);
		
		if (base == null) {
			if (iri.scheme == null) {
				log.warn(new StringBuffer("Relative IRI is used while base IRI is not specified. The IRI is <").append(iri).append(">").toString());
			}
			iri.path = removeDotSegments(iri.path);
			return iri.toString();
		}
		
		IRI result = new IRI();
		
		if (iri.scheme != null) {
			result.scheme = iri.scheme;
			result.authority = iri.authority;
			result.path = removeDotSegments(iri.path);
			result.query = iri.query;
		} else {
			if (iri.authority != null) {
				result.authority = iri.authority;
				result.path = removeDotSegments(iri.path);
				result.query = iri.query;
			} else {
				// An empty reference path keeps the base path, and takes the reference query if
				// present and the base query otherwise.
				if ((iri.path.length == 1) && iri.path[0].equals("")) {
					result.path = base.path;
					if (iri.query != null) {
						result.query = iri.query;
					} else {
						result.query = base.query;
					}
				} else {
					// A path that starts with "/" replaces the base path.
					if ((iri.path.length > 1) && iri.path[0].equals("")) {
						result.path = removeDotSegments(iri.path);
					} else if ((base.path.length == 1) && base.path[0].equals("")) {
						result.path = new String[iri.path.length + 1];
						result.path[0] = "";
						System.arraycopy(iri.path, 0, result.path, 1, iri.path.length);
						
						result.path = removeDotSegments(result.path);
					} else {						
						// Merge: drop the last base segment and append the reference. For example,
						// base ["", "x", "y"] with reference ["z"] gives ["", "x", "z"].
						result.path = new String[iri.path.length + base.path.length - 1];
						System.arraycopy(base.path, 0, result.path, 0, base.path.length - 1);	
						System.arraycopy(iri.path, 0, result.path, base.path.length - 1, iri.path.length);							
						result.path = removeDotSegments(result.path);
					}				
					result.query = iri.query;
				}
				result.authority = base.authority;
			}
			result.scheme = base.scheme;
		}
		result.fragment = iri.fragment;
		
		return result.toString();
	}
	
	/**
	 * Moves segments from input to output. Output starts as [""], which stands for the leading
	 * "/". For example, ["", "a", "b", "..", "c"] moves "a" and "b", then ".." pops "b", then "c"
	 * is moved, giving "/a/c".
	 */
	protected String[] removeDotSegments(String[] path) {
		LinkedList input = new LinkedList();
		LinkedList output = new LinkedList();
		for (int i=0; i<path.length; i++) {
			input.add(path[i]);
		}
		
		output.add("");
				
		// Stops when only the empty segment is left; every branch re-adds "" when the input would
		// otherwise become too short, so input.get(1) below always exists.
		while(!((input.size() == 1) && input.getFirst().equals("")) ) {
			String first = (String)input.getFirst();
			// Leading "." or ".." segments of a relative path are dropped without touching output.
			if (first.equals(".") || first.equals("..")) {
				input.removeFirst();
				if (input.size() == 0) {
					input.addLast("");
				}				
			} else if (first.equals("")) {
				String second = (String)input.get(1);
				if (second.equals(".")) {
					input.remove(1);
					if (input.size() == 1) {
						// A trailing "/." or "/.." leaves a trailing "/", since the final "" is
						// re-added.
						input.addLast("");
					}
				} else if (second.equals("..")) {
					input.remove(1);
					if (input.size() == 1) {
						input.addLast("");
					}
					// ".." removes the last output segment, but output keeps at least [""], so
					// "/../x" becomes "/x".
					output.removeLast();
					if (output.size() == 0) {
						output.addLast("");
					}
				} else {
					input.remove(1);
					output.addLast(second);
				}				
			} else {
				// A non-empty first segment can occur only at the start of a relative path, while
				// output is still [""]. That "" is replaced by the segment so the result has no
				// leading "/", and the Error enforces this.
				input.removeFirst();
				input.addFirst("");
				
				String check = (String)output.removeLast();
				if (!check.equals("")) {
					throw new Error("Error");
				}
				
				output.addLast(first);
			}
		}
		
		return (String[])output.toArray(new String[0]);
	}	
}
